/*
 * Once the camera preview is ready, logs the container size and shows the focus indicator,
 * unfocused, at the centre of the preview, using the activity's stored preview width and height.
 */
package co.belrabex.hypersnapsdk.activities;

import android.util.Log;

import app.sdk.camera.CameraPreview;

class CameraReadyHandler implements CameraPreview.CameraReadyListener {
  final HVDocsActivity activity;

  @Override
  public void onCameraReady() {
    Log.i(HVDocsActivity.CAMERA_LOG_TAG,
        activity.cameraContainer.getWidth() + " " + activity.cameraContainer.getHeight());
    activity.focusView.showAt(activity.previewWidth / 2, activity.previewHeight / 2, false);
  }

  CameraReadyHandler(HVDocsActivity activity) {
    this.activity = activity;
  }
}
