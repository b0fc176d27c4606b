package app.sdk.camera;

import java.io.File;

/**
 * Events of the camera module, reported to the screen that owns the preview.
 */
public abstract class CameraCallbacks {
    public abstract void onRestartCamera();

    public abstract void onFocus(float x, float y, boolean animated);

    public abstract void onPictureTaken(byte[] bytes);

    public abstract float getPreviewScaleY();

    public abstract float getPreviewScaleX();

    public abstract void onCameraStarted();

    public abstract int getCameraMode();

    public abstract void onCameraStopped();

    public abstract void onFlashOff();

    public abstract void onFlashOn();

    public abstract void onFlashAuto();

    public abstract File getPhotoDirectory();

    public abstract void onFileSaved(File file);

    public abstract String getPhotoFilename();

    public abstract void onCameraOpened();

    public abstract void onError(int code, String message);

    public abstract void onCameraEvent(int event);

    public abstract void onPreviewFrame(byte[] bytes, int width, int height, int format, int rotation);

    public abstract void onCaptureCancelled();

    public abstract void onReady();

    public abstract void onPreviewSizeChanged(int width, int height);

    public abstract void onPreviewStarted();

    public abstract void onFlashCheck();

    public abstract void onPreviewStopped();

    public abstract void onCameraStatus(int status);
}
