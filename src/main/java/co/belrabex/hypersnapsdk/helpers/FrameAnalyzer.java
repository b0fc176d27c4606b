package co.belrabex.hypersnapsdk.helpers;

import app.liveness.capture.CaptureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Face results of camera frames, reported to the callback in frame pixels.
 */
public class FrameAnalyzer {
    final CaptureCallback callback;
    final int frameWidth;
    final int frameHeight;

    public FrameAnalyzer(CaptureCallback callback, int frameWidth, int frameHeight) {
        this.callback = callback;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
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
            ArrayList<Integer> box = new ArrayList<>();
            box.add((int) (points.get(0) * sizes[0]));
            box.add((int) (points.get(1) * sizes[1]));
            box.add((int) (points.get(4) * sizes[0]));
            box.add((int) (points.get(5) * sizes[1]));
            return box;
        }
    }
}
