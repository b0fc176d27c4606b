package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.faceid.settings.LiveConstants;
import app.liveness.capture.CaptureCallback;

/**
 * Turns a camera preview frame (NV21) into an upright JPEG on a worker thread and hands it to
 * the callback's saveImage, in LiveConstants.mediaDirectory.
 */
public class FrameSaver {
    private final CaptureCallback callback;
    private final HandlerThread thread = new HandlerThread("FrameSaver");
    private final Handler handler;

    private FrameSaver(CaptureCallback callback) {
        this.callback = callback;
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static FrameSaver create(CaptureCallback callback) {
        return new FrameSaver(callback);
    }

    /**
     * Crops the square of side size at (left, top) unless in wide mode or size is 0, rotates it
     * by rotation degrees and mirrors front-camera frames.
     */
    public void saveFrame(final byte[] data, final int width, final int height, final int rotation, final int left,
                          final int top, final int size, final boolean wideMode, final boolean frontCamera) {
        handler.post(() -> {
            Rect crop = wideMode || size <= 0 ? new Rect(0, 0, width, height)
                    : new Rect(left, top, Math.min(width, left + size), Math.min(height, top + size));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(crop, 100, out);
            Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            if (frontCamera) matrix.postScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, LiveConstants.jpegQuality, out);
            new File(LiveConstants.mediaDirectory).mkdirs();
            callback.saveImage(out.toByteArray(), LiveConstants.mediaDirectory, "FD_" + System.currentTimeMillis() + ".jpg", null);
        });
    }

    public void stop() {
        thread.quitSafely();
    }
}
