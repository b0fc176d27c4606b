/*
 * Wraps an android.hardware.Camera in a SurfaceView. start() opens the camera and attaches it to
 * the surface if that already exists; otherwise surfaceCreated attaches it later, and stop()
 * releases it. Every preview frame and camera event goes out through CameraCallbacks. The rotation
 * found while opening is reused for the picture parameters, the display orientation and each frame
 * report. Every method except start and takePicture does nothing without an open camera.
 */
package app.sdk.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;

/**
 * Portrait preview of the back (or front) android.hardware.Camera. start() opens the camera, sizes the
 * preview to the screen width and starts it (the picture shows once the surface exists); stop()
 * releases it. Camera events go to the CameraCallbacks, and the ready listener hears when the
 * preview runs.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Called once start() has started the preview; HVFaceActivity passes one that does nothing.
     */
    public interface CameraReadyListener {
        void onCameraReady();
    }

    /**
     * Null while stopped; each method checks it first, so a repeated start or stop has no effect.
     */
    protected Camera camera;
    final CameraCallbacks callbacks;
    final CameraReadyListener readyListener;
    final int facing;
    /** Degrees a picture of the camera turns clockwise to stand upright. */
    int rotation;
    /**
     * Set in start() before the preview callback is registered, so onPreviewFrame always has a
     * size to report.
     */
    Camera.Size previewSize;

    public CameraPreview(Context context, CameraCallbacks callbacks, CameraReadyListener readyListener) {
        this(context, callbacks, readyListener, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** facing: Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT. */
    public CameraPreview(Context context, CameraCallbacks callbacks, CameraReadyListener readyListener, int facing) {
        super(context);
        this.callbacks = callbacks;
        this.readyListener = readyListener;
        this.facing = facing;
        // Surface events let surfaceCreated attach a camera that was opened before the surface
        // existed.
        getHolder().addCallback(this);
    }

    /** Opens the camera and starts the preview; a camera that can't be had is reported as an error. */
    public void start() {
        // A second start() keeps the camera that is already running.
        if (camera != null) return;
        try {
            camera = open(facing);
            // open() gives null when no camera faces that way; throwing here sends that case down
            // the same error path as a failing Camera.open.
            if (camera == null) throw new RuntimeException("no camera facing " + facing);
        } catch (RuntimeException e) {
            // Error code 1 means the camera could not be opened; code 2, in surfaceCreated, means
            // the surface could not be attached.
            callbacks.onError(1, e.getMessage());
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // rotation was filled in by open() just above, so the picture parameters get the sensor's
        // orientation.
        params.setRotation(rotation);
        camera.setParameters(params);
        // the front camera's preview shows mirrored, which turns it the other way
        camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? rotation : (360 - rotation) % 360);
        previewSize = params.getPreviewSize();
        // turned upright, the camera's width runs down the screen
        int width = getResources().getDisplayMetrics().widthPixels;
        // For a 1280x720 preview on a 1080-pixel-wide screen, the height is 1080 * 1280 / 720 =
        // 1920; the integer division rounds down.
        callbacks.onPreviewSizeChanged(width, width * previewSize.width / previewSize.height);
        // Any camera error asks the owner to restart; FaceCameraHandler does this by calling
        // restart() on the main thread.
        camera.setErrorCallback((error, cam) -> callbacks.onRestartCamera());
        camera.setPreviewCallback(this);
        // When the surface already exists, surfaceCreated has already run and won't run again, so
        // the camera is attached here; otherwise surfaceCreated attaches it when the surface
        // arrives.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) surfaceCreated(getHolder());
        camera.startPreview();
        callbacks.onCameraOpened();
        // Each start reports the flash as off, which matches a freshly opened camera.
        callbacks.onFlashOff();
        readyListener.onCameraReady();
    }

    /** The first camera facing that way, with its sensor's rotation; null when there is none. */
    private Camera open(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                // Kept for start(), which applies it to the picture, the display and every frame
                // report.
                rotation = info.orientation;
                // Camera.open throws a RuntimeException when the camera can't be opened, and
                // start() reports that as error 1.
                return Camera.open(id);
            }
        }
        return null;
    }

    public void stop() {
        if (camera == null) return;
        // The preview callback is cleared first, so no frame reaches the callbacks once the camera
        // is released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Used after camera errors: stop() and then start() open a fresh camera that faces the same
     * way.
     */
    public void restart() {
        stop();
        start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            callbacks.onError(2, e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames are always reported as NV21 at the size read in start(), with the rotation open()
        // found.
        callbacks.onPreviewFrame(data, previewSize.width, previewSize.height, ImageFormat.NV21, rotation);
    }

    public void turnOnTorch() {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        // The torch is set without any flash check; DeviceCheck.lacksFlash is the check a caller
        // can make first.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
    }

    /** Turns a lit torch off, else asks for it (CameraCallbacks.onFlashOn lights it where there is a flash). */
    public void toggleFlash() {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        // Only a lit torch is turned off here; in any other mode the owner is asked through
        // onFlashOn.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            callbacks.onFlashOff();
        } else {
            callbacks.onFlashOn();
        }
    }

    /**
     * Auto-focuses on (x, y), given as fractions of the preview size, and reports the outcome to
     * callbacks.onFocus; the callback may be null.
     */
    public void focusAt(float x, float y, Camera.AutoFocusCallback callback) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            // focus areas use -1000..1000 across the sensor, which is turned 90 degrees (its x runs
            // down the screen); a 200-unit square around the point
            int cx = Math.max(-900, Math.min(900, (int) (y * 2000 - 1000)));
            int cy = Math.max(-900, Math.min(900, (int) (1000 - x * 2000)));
            // For example, a tap at x 0.25, y 0.5 gives cx = 0 and cy = 500, so the area is (-100,
            // 400, 100, 600); clamping the centre to ±900 keeps every edge within ±1000.
            params.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000)));
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
        }
        // Auto-focus runs even when no focus area could be set; onFocus always comes first, then
        // the optional callback.
        camera.autoFocus((success, cam) -> {
            callbacks.onFocus(x, y, success);
            if (callback != null) callback.onAutoFocus(success, cam);
        });
    }

    /**
     * Takes a JPEG picture and hands it to callbacks.onPictureTaken; without an open camera the
     * capture is reported as cancelled.
     */
    public void takePicture() {
        if (camera == null) {
            callbacks.onCaptureCancelled();
            return;
        }
        // Only the JPEG callback is given, with no shutter or raw callback.
        camera.takePicture(null, null, (data, cam) -> callbacks.onPictureTaken(data));
    }
}
