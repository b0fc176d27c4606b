/*
 * Receives the camera library's callbacks for the document capture screen and turns them into
 * changes on HVDocsActivity. Focus and restart events are posted to the main looper through
 * FocusRunnable and RestartCameraRunnable. A taken picture has its EXIF read and a blocking
 * progress dialog shown. It is then saved by the activity's DocumentSaveTask on a pool thread,
 * which reports to CaptureResultCallback. Flash events switch the flash button's icon, and preview
 * size changes are stored on the activity before it relays out.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.File;

import app.sdk.camera.CameraCallbacks;
import app.sdk.camera.utils.device.DeviceCheck;
import app.faceid.DrawableRes;
import app.analytics.CrashReporter;
import co.belrabex.hypersnapsdk.helpers.ExifWriter;
import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;

class CameraEventHandler extends CameraCallbacks {
  final HVDocsActivity activity;

  @Override
  public void onRestartCamera() {
    // Posted to the main looper so the restart runs on the UI thread, whichever thread the camera
    // library calls from.
    new Handler(Looper.getMainLooper()).post(new RestartCameraRunnable(this));
  }

  @Override
  public void onFocus(float x, float y, boolean focused) {
    new Handler(Looper.getMainLooper()).post(new FocusRunnable(this, x, y, focused));
  }

  @Override
  public void onPictureTaken(byte[] bytes) {

    ExifWriter exifWriter = new ExifWriter();
    // EXIF is read from the raw JPEG bytes now and kept in exifWriter; CaptureResultCallback
    // writes it into the saved file later.
    exifWriter.extractExif(bytes, activity.imagePath, activity.location);
    ProgressDialog progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(FaceCaptureStrings.faceCaptureActivityMessage);
    // Not cancelable, so the user cannot dismiss it mid-save; CaptureResultCallback cancels it
    // once the save reports back.
    progressDialog.setCancelable(false);
    progressDialog.show();
    // THREAD_POOL_EXECUTOR lets the save run in parallel instead of queueing behind other
    // AsyncTasks on the serial executor.
    activity.new DocumentSaveTask(bytes, activity,
        new CaptureResultCallback(this, exifWriter, progressDialog))
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

  }

  @Override
  public float getPreviewScaleY() {
    return 2.0f;
  }

  @Override
  public float getPreviewScaleX() {
    return 2.0f;
  }

  @Override
  public void onCameraStarted() {
  }


  @Override
  public int getCameraMode() {
    return 1;
  }

  @Override
  public void onCameraStopped() {

  }

  @Override
  public void onFlashOff() {
    try {
      if (HVDocsActivity.docConfig.shouldShowFlashIcon()) {
        activity.flashButton.setVisibility(View.VISIBLE);
        activity.flashButton.setImageResource(DrawableRes.ic_torch_off_svg);
      }
    } catch (Exception e) {
      Log.e(HVDocsActivity.TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }

  @Override
  public void onFlashOn() {
    try {
      if (HVDocsActivity.docConfig.shouldShowFlashIcon()) {
        activity.flashButton.setVisibility(View.VISIBLE);
        activity.flashButton.setImageResource(DrawableRes.ic_torch_on_svg);
        // The icon switches to the on state even when the device has no flash; only the torch call
        // is skipped.
        if (!DeviceCheck.lacksFlash(activity))
          activity.cameraView.turnOnTorch();
      }
    } catch (Exception e) {
      Log.e(HVDocsActivity.TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }

  @Override
  public void onFlashAuto() {
  }

  @Override
  public File getPhotoDirectory() {
    return new File(activity.imagePath).getParentFile();
  }

  @Override
  public void onFileSaved(File file) {

  }

  @Override
  public String getPhotoFilename() {
    // The name is IS_ plus the current epoch milliseconds, so two captures in the same millisecond
    // would get the same name.
    return ("IS_" + System.currentTimeMillis() + ".jpg");
  }


  @Override
  public void onCameraOpened() {
    activity.updateCameraState(true);
  }


  @Override
  public void onError(int code, String message) {

  }

  @Override
  public void onCameraEvent(int event) {

  }

  @Override
  public void onPreviewFrame(byte[] bytes, int width, int height, int format, int rotation) {

  }

  @Override
  public void onCaptureCancelled() {
    // A cancelled capture lets CaptureTouchListener start a new press again.
    activity.canCapture.set(true);
  }

  @Override
  public void onReady() {
    Log.d(HVDocsActivity.CAMERA_LOG_TAG, "Is ready");
  }

  @Override
  public void onPreviewSizeChanged(int width, int height) {
    // Stored before the resize calls; focus placement in FocusRunnable, FocusTouchListener and
    // CameraReadyHandler scales by these values.
    activity.previewHeight = height;
    activity.previewWidth = width;
    activity.resizePreview();
    activity.resizeOverlay();
    activity.refreshLayout();
  }

  @Override
  public void onPreviewStarted() {

  }

  @Override
  public void onFlashCheck() {
    HVDocsActivity.docConfig.shouldShowFlashIcon();
  }

  @Override
  public void onPreviewStopped() {

  }

  @Override
  public void onCameraStatus(int status) {

  }

  CameraEventHandler(HVDocsActivity activity) {
    this.activity = activity;
  }
}
