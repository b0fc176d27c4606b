/*
 * Runs Android's FaceDetector over upright frames and turns every face found into a box of
 * fractions of the frame, then posts a Session to the main thread for the rest of the handling.
 * The detector is built once for a fixed frame size, so each frame passed to analyze must match
 * frameWidth and frameHeight; FrameSaver builds a new analyzer whenever the size changes. The
 * Session carries the single face's points, every face's points and a target size taken from the
 * screen width.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import app.faceid.settings.BitmapScaler;
import app.faceid.settings.tasks.MainDispatcher;
import app.liveness.capture.CaptureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Face results of camera frames, reported to the callback in pixels of the frame as the preview
 * shows it, across the screen's width.
 */
public class FrameAnalyzer {
    /**
     * Sizes both the detector and the result array, so findFaces reports at most four faces.
     */
    static final int MAX_FACES = 4;
    final CaptureCallback callback;
    final int frameWidth;
    final int frameHeight;
    final FaceDetector detector;

    public FrameAnalyzer(CaptureCallback callback, int frameWidth, int frameHeight) {
        this.callback = callback;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.detector = new FaceDetector(frameWidth, frameHeight, MAX_FACES);
    }

    /**
     * Finds the faces of an upright frame (RGB_565, frameWidth x frameHeight) and reports them on
     * the main thread: a single face through BoxNormalizeTask, none or several through
     * ResultDispatcher. A face's box is the square of its eye distance around its mid-point.
     */
    void analyze(Bitmap frame) {
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        // findFaces fills only the first found slots, so the loop below stops at found and never
        // reads the null entries after them.
        int found = detector.findFaces(frame, faces);
        List<ArrayList<Float>> boxes = new ArrayList<>();
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            faces[i].getMidPoint(mid);
            float d = faces[i].eyesDistance();
            // Example: mid-point (200, 150), eye distance 40, frame 400 x 300 gives left 0.4, top
            // 0.367, right 0.6, bottom 0.633; nothing clamps these, so a face near an edge can
            // give values below 0 or above 1.
            float left = (mid.x - d) / frameWidth, top = (mid.y - d) / frameHeight;
            float right = (mid.x + d) / frameWidth, bottom = (mid.y + d) / frameHeight;
            // Corners go clockwise from top-left (top-left, top-right, bottom-right, bottom-left),
            // which puts bottom-right at indices 4 and 5, the ones convert reads.
            boxes.add(new ArrayList<>(Arrays.asList(left, top, right, top, right, bottom, left, bottom)));
        }
        // The target height keeps the frame's aspect ratio: screen width 1080 with a 480 x 640
        // frame gives 1080 * 640 / 480 = 1440; multiplying first means the integer division
        // truncates only once.
        int width = BitmapScaler.getScreenWidth();
        // coords is set only for exactly one face; with none or several it is null while boxes
        // still lists every face.
        Session session = new Session(found == 1 ? boxes.get(0) : null, boxes,
                new int[] {width, width * frameHeight / frameWidth}, System.currentTimeMillis());
        MainDispatcher.getInstance().post(found == 1 ? new BoxNormalizeTask(session) : new ResultDispatcher(session, new ArrayList()));
    }

    /**
     * One frame's detection: the face's corner points as 0..1 fractions (x0, y0 ... x3, y3, top-left
     * first and bottom-right at 4, 5), further faces in the same form, and the target size.
     */
    class Session {
        final FrameAnalyzer owner = FrameAnalyzer.this;
        final ArrayList<Float> coords;
        final List<ArrayList<Float>> contours;
        final int[] sizes;
        /**
         * The cache entry is stamped with the time the frame was analysed.
         */
        final RecentResultCache.Entry entry;

        Session(ArrayList<Float> coords, List<ArrayList<Float>> contours, int[] sizes, long timestamp) {
            this.coords = coords;
            this.contours = contours;
            this.sizes = sizes;
            this.entry = new RecentResultCache.Entry(timestamp);
        }

        /**
         * The box (left, top, right, bottom) in pixels of sizes {width, height}.
         */
        ArrayList<Integer> convert(int[] sizes, ArrayList<Float> points) {
            // Only the top-left (0, 1) and bottom-right (4, 5) points are used; example 0.4 * 1080
            // = 432. The int cast truncates toward zero, so a negative fraction gives a negative
            // pixel value.
            ArrayList<Integer> box = new ArrayList<>();
            box.add((int) (points.get(0) * sizes[0]));
            box.add((int) (points.get(1) * sizes[1]));
            box.add((int) (points.get(4) * sizes[0]));
            box.add((int) (points.get(5) * sizes[1]));
            return box;
        }
    }
}
