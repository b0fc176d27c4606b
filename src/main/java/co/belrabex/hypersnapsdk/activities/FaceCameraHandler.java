/*
 * Hands camera events to HVFaceActivity by calling its package-level methods and fields directly.
 * It is created in the activity's onCreate, which also creates the photo directory it names.
 */
package co.belrabex.hypersnapsdk.activities;

import java.io.File;

import app.faceid.settings.LiveConstants;
import app.sdk.camera.CameraCallbacks;

/**
 * Camera callbacks for the face screen: preview frames, the picture and the preview size go to
 * HVFaceActivity, and a camera error restarts the camera on the main thread.
 */
class FaceCameraHandler extends CameraCallbacks {
  final HVFaceActivity activity;

  FaceCameraHandler(HVFaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPreviewFrame(byte[] bytes, int width, int height, int format, int rotation) {
    activity.onPreviewFrame(bytes, width, height, rotation);
  }

  @Override
  public void onPictureTaken(byte[] bytes) {
    activity.onPictureTaken(bytes);
  }

  /** No picture came: the next aligned frame takes another. */
  @Override
  public void onCaptureCancelled() {
    activity.shooting = false;
  }

  @Override
  public void onPreviewSizeChanged(int width, int height) {
    activity.resizePreview(width, height);
  }

  @Override
  public void onRestartCamera() {
    // The restart always runs on the main thread, whichever thread reports the error.
    activity.runOnUiThread(activity.cameraView::restart);
  }

  @Override
  public File getPhotoDirectory() {
    // HVFaceActivity creates this directory in onCreate, before any picture is written into it.
    return new File(LiveConstants.mediaDirectory);
  }

  @Override
  public String getPhotoFilename() {
    // Each call gives a new name from the current time, so HVFaceActivity calls it once per
    // picture and keeps the result in pictureName.
    return "FD_" + System.currentTimeMillis() + ".jpg";
  }
}
