/*
 * Gives the camera module's listener a base class with empty defaults, so a screen overrides only
 * the events it uses. FaceCameraHandler, for example, takes frames, pictures, preview sizes,
 * cancels and errors.
 */
package app.sdk.camera;

import java.io.File;

/**
 * Events of the camera module, reported to the screen that owns the preview; each does nothing
 * (or gives 0 or null) unless the screen overrides it.
 */
public abstract class CameraCallbacks {
    /**
     * CameraPreview calls this from its camera error callback; nothing here restarts the camera by
     * itself.
     */
    public void onRestartCamera() {}

    public void onFocus(float x, float y, boolean focused) {}

    public void onPictureTaken(byte[] bytes) {}

    public float getPreviewScaleY() { return 0; }

    public float getPreviewScaleX() { return 0; }

    public void onCameraStarted() {}

    public int getCameraMode() { return 0; }

    public void onCameraStopped() {}

    public void onFlashOff() {}

    public void onFlashOn() {}

    public void onFlashAuto() {}

    public File getPhotoDirectory() { return null; }

    public void onFileSaved(File file) {}

    public String getPhotoFilename() { return null; }

    public void onCameraOpened() {}

    public void onError(int code, String message) {}

    public void onCameraEvent(int event) {}

    /**
     * CameraPreview calls this for every preview frame, with the preview size read at start, NV21
     * as the format and the sensor rotation in degrees.
     */
    public void onPreviewFrame(byte[] bytes, int width, int height, int format, int rotation) {}

    public void onCaptureCancelled() {}

    public void onReady() {}

    /**
     * CameraPreview passes the screen width and the height that keeps the camera's aspect once the
     * picture stands upright.
     */
    public void onPreviewSizeChanged(int width, int height) {}

    public void onPreviewStarted() {}

    public void onFlashCheck() {}

    public void onPreviewStopped() {}

    public void onCameraStatus(int status) {}
}
