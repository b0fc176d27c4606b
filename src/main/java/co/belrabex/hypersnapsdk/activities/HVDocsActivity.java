package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.CrashReporter;
import app.core.camera.image.exif.ImageOrientation;
import app.faceid.core.callbacks.UploadCallback;
import app.faceid.model.ApiError;
import app.faceid.model.DocCapture;
import app.faceid.settings.BitmapScaler;
import app.faceid.settings.LiveConstants;
import app.sdk.camera.CameraPreview;
import co.belrabex.hypersnapsdk.views.FocusIndicatorView;

/**
 * Document capture screen. Its views (preview, buttons, overlay) are built with the screen itself;
 * this holds the state the camera, sensor and touch handlers share.
 */
public class HVDocsActivity extends LocaleAwareActivity {
  public static final String TAG = HVDocsActivity.class.getSimpleName();
  static final String CAMERA_LOG_TAG = "CameraActivity";
  static final int REVIEW_REQUEST = 1;
  static DocCapture docConfig;
  static UploadCallback callback;

  interface ImageSaveCallback {
    void onImageSaved(String fileName, Bitmap bitmap);
  }

  String imagePath;
  String pdfPath;
  File outputDir;
  Location location;
  ImageView flashButton;
  ImageView captureButton;
  CameraPreview cameraView;
  View cameraContainer;
  FocusIndicatorView focusView;
  View captureFlashView;
  CameraEventHandler cameraCallbacks;
  final AtomicBoolean canCapture = new AtomicBoolean(false);
  int previewWidth, previewHeight;
  boolean isPhoneTilted;
  float touchDownX, touchDownY;
  final float[][] magneticValues = new float[1][], gravityValues = new float[1][];
  final float[][] rotationMatrix = new float[1][], inclinationMatrix = new float[1][];
  final float[] orientation = new float[3], azimuth = new float[1], pitch = new float[1], roll = new float[1];

  public static void start(Activity activity, DocCapture config, UploadCallback uploadCallback) {
    docConfig = config;
    callback = uploadCallback;
    activity.startActivity(new Intent(activity, HVDocsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    outputDir = new File(LiveConstants.mediaDirectory);
    outputDir.mkdirs();
    imagePath = new File(outputDir, "IS_" + System.currentTimeMillis() + ".jpg").getPath();
    cameraCallbacks = new CameraEventHandler(this);
    requestLocation(new DocsLocationListener(this));
  }

  /** Capture is possible only while the camera is open. */
  void updateCameraState(boolean opened) {
    canCapture.set(opened);
  }

  void resizePreview() {
    ViewGroup.LayoutParams params = cameraView.getLayoutParams();
    params.width = previewWidth;
    params.height = previewHeight;
    cameraView.setLayoutParams(params);
  }

  void resizeOverlay() {
    // the document frame overlay is sized with the capture screen
  }

  void refreshLayout() {
    cameraContainer.requestLayout();
  }

  void restartCamera() {
    // the camera is reopened by the camera module of the capture screen
  }

  void cleanUp() {
    // the camera and sensors are released by the capture screen
  }

  void pressCaptureButton() {
    captureButton.setPressed(true);
  }

  /** Takes the picture; capture stays off until the image is saved or the capture is cancelled. */
  void releaseCaptureButton() {
    captureButton.setPressed(false);
    canCapture.set(false);
    cameraView.takePicture(cameraCallbacks);
  }

  void onTiltChanged() {
    // the tilt hint is shown by the capture screen
  }

  void openReviewScreen(String fileName) {
    startActivityForResult(new Intent(this, ReviewScreenActivity.class).putExtra("imageUri", fileName), REVIEW_REQUEST);
  }

  /** A confirmed review delivers the image (and PDF); a retake keeps the screen open. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REVIEW_REQUEST && resultCode == RESULT_OK) {
      JSONObject result = new JSONObject();
      try {
        result.put("imageUri", imagePath);
        if (pdfPath != null) result.put("pdfUri", pdfPath);
      } catch (JSONException e) {
        CrashReporter.reportMessage(e);
      }
      cleanUp();
      finishWithResult(null, result);
    }
  }

  void finishWithResult(ApiError error, JSONObject result) {
    if (callback != null) callback.onUploadResult(error, result);
    finish();
  }

  /**
   * Decodes the picture, turns it upright and saves it to imagePath off the main thread, then
   * reports the path and bitmap (null when decoding failed).
   */
  class DocumentSaveTask extends AsyncTask<Void, Void, Bitmap> {
    final byte[] data;
    final HVDocsActivity activity;
    final ImageSaveCallback saveCallback;

    DocumentSaveTask(byte[] data, HVDocsActivity activity, ImageSaveCallback saveCallback) {
      this.data = data;
      this.activity = activity;
      this.saveCallback = saveCallback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bitmap == null) return null;
      bitmap = BitmapScaler.applyOrientation(bitmap, ImageOrientation.getOrientation(data));
      try (FileOutputStream out = new FileOutputStream(activity.imagePath)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, LiveConstants.jpegQuality, out);
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      saveCallback.onImageSaved(activity.imagePath, bitmap);
    }
  }
}
