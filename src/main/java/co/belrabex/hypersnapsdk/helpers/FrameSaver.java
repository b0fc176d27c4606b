/*
 * Frames reach one background HandlerThread, and the busy flag admits a single job at a time. Each
 * job converts NV21 to ARGB pixels, builds an RGB_565 bitmap, crops and rotates it, reuses or
 * rebuilds the FrameAnalyzer to fit the resulting size, and analyses it. The analyzer field is
 * touched only on that worker thread.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

import app.liveness.capture.CaptureCallback;

/**
 * Takes camera preview frames (NV21) to a worker thread, turns each one upright and hands it to a
 * FrameAnalyzer, which reports its faces to the callback. A frame that comes while the last one is
 * still being analysed is dropped.
 */
public class FrameSaver {
    private final CaptureCallback callback;
    private final HandlerThread thread = new HandlerThread("FrameSaver");
    private final Handler handler;
    /**
     * Set on the caller's thread by compareAndSet and cleared in the job's finally block, so an
     * exception during analysis still lets the next frame in.
     */
    private final AtomicBoolean busy = new AtomicBoolean();
    private FrameAnalyzer analyzer;

    private FrameSaver(CaptureCallback callback) {
        this.callback = callback;
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static FrameSaver create(CaptureCallback callback) {
        return new FrameSaver(callback);
    }

    /**
     * Crops the square of side size at (left, top) unless in wide mode or size is 0, and rotates it
     * by rotation degrees. Front-camera frames are not mirrored: faces are found where they are in
     * the picture the camera takes.
     */
    public void saveFrame(final byte[] data, final int width, final int height, final int rotation, final int left,
                          final int top, final int size, final boolean wideMode, final boolean frontCamera) {
        // A frame that arrives before the previous job's finally block has run returns here
        // without copying or queuing anything.
        if (!busy.compareAndSet(false, true)) return;
        handler.post(() -> {
            try {
                // A size of 0 or less means the whole frame is used.
                boolean whole = wideMode || size <= 0;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // RGB_565 is what the face detector reads
                Bitmap frame = Bitmap.createBitmap(argb(data, width, height), width, height, Bitmap.Config.RGB_565);
                // The crop is clamped to the frame: width 640, left 500, size 300 gives a crop 140
                // wide, so the piece is then not square. Rotating by 90 or 270 swaps width and
                // height, which is why the analyzer check below reads the bitmap's own size.
                Bitmap bitmap = Bitmap.createBitmap(frame, whole ? 0 : left, whole ? 0 : top,
                        whole ? width : Math.min(size, width - left), whole ? height : Math.min(size, height - top), matrix, true);
                // FaceDetector is built for one frame size, so a change of crop, rotation or
                // preview size needs a new analyzer.
                if (analyzer == null || analyzer.frameWidth != bitmap.getWidth() || analyzer.frameHeight != bitmap.getHeight()) {
                    analyzer = new FrameAnalyzer(callback, bitmap.getWidth(), bitmap.getHeight());
                }
                analyzer.analyze(bitmap);
            } finally {
                busy.set(false);
            }
        });
    }

    /** The NV21 frame's pixels as ARGB (BT.601). */
    static int[] argb(byte[] nv21, int width, int height) {
        int[] px = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Luma below 16 is clamped to 0 before the fixed-point scaling.
                int y = 1192 * Math.max(0, (nv21[j * width + i] & 255) - 16);
                // The chroma plane starts after the width * height luma bytes; each chroma row of
                // width bytes serves two luma rows, and each V,U pair two columns, since i & ~1
                // rounds i down to even. Example, width 4, height 2, pixel (3, 1): 8 + 0 + 2 = 10,
                // so V is byte 10 and U byte 11.
                int uv = width * height + (j / 2) * width + (i & ~1);
                int v = (nv21[uv] & 255) - 128, u = (nv21[uv + 1] & 255) - 128;
                px[j * width + i] = 0xff000000 | channel(y + 1634 * v) << 16 | channel(y - 833 * v - 400 * u) << 8 | channel(y + 2066 * u);
            }
        }
        return px;
    }

    private static int channel(int value) {
        // The value is clamped to 0..262143 and shifted right by 10, giving 0..255 (262143 >> 10 =
        // 255).
        return Math.max(0, Math.min(262143, value)) >> 10;
    }

    public void stop() {
        // quitSafely lets messages already due run before the looper stops.
        thread.quitSafely();
    }
}
