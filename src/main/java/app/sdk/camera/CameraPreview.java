package app.sdk.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.Collections;

/**
 * Preview surface of an android.hardware.Camera. The camera itself is opened and bound by the
 * capture screen; torch, focus and capture act on it once it is set.
 */
public class CameraPreview extends SurfaceView {

    public interface CameraReadyListener {
        void onCameraReady();
    }

    protected Camera camera;

    public CameraPreview(Context context) {
        super(context);
    }

    public void turnOnTorch() {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
    }

    /**
     * Auto-focuses on (x, y), given as fractions of the preview size; the callback may be null.
     */
    public void focusAt(float x, float y, Camera.AutoFocusCallback callback) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            // focus areas use -1000..1000 across the preview; a 200-unit square around the point
            int cx = Math.max(-900, Math.min(900, (int) (x * 2000 - 1000)));
            int cy = Math.max(-900, Math.min(900, (int) (y * 2000 - 1000)));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000)));
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
        }
        camera.autoFocus(callback);
    }

    /**
     * Takes a JPEG picture and hands it to callbacks.onPictureTaken; without an open camera the
     * capture is reported as cancelled.
     */
    public void takePicture(final CameraCallbacks callbacks) {
        if (camera == null) {
            callbacks.onCaptureCancelled();
            return;
        }
        camera.takePicture(null, null, (data, cam) -> callbacks.onPictureTaken(data));
    }
}
