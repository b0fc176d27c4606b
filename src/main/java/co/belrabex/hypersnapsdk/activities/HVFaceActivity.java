/*
 * Lays out the front-camera preview and the liveness prompts, and runs one capture. Frames flow
 * through FaceCameraHandler into onPreviewFrame and on to the CaptureCallback set through
 * setCallback. The fields shooting and picture gate that flow: shooting stops frames from asking
 * for a second picture, and a non-null picture stops frames, camera starts and back. The liveness
 * logic calls the CaptureView methods to change the prompt, the ring and the ripple, and
 * hideProgress closes the screen.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.analytics.CrashReporter;
import app.faceid.StringResources;
import app.faceid.core.ColorRes;
import app.faceid.core.IdRes;
import app.faceid.core.LayoutRes;
import app.faceid.location.FaceCaptureListener;
import app.faceid.model.CaptureMode;
import app.faceid.state.ConfigStore;
import app.liveness.capture.CaptureCallback;
import app.liveness.capture.CaptureView;
import app.liveness.capture.LivenessCapture;
import app.sdk.camera.CameraPreview;
import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;
import co.belrabex.hypersnapsdk.views.ArcProgressView;
import co.belrabex.hypersnapsdk.views.CircleClipLayout;
import co.belrabex.hypersnapsdk.views.FaceBoxView;
import co.belrabex.hypersnapsdk.views.RippleBackground;

/**
 * Face capture screen: the front camera's preview in a circle with a progress ring, and a prompt.
 * It is the CaptureView of a LivenessCapture, which gets the preview frames (through its FrameSaver)
 * and, once a face is held aligned, the picture (after the review screen when the config asks for
 * it). While the picture is checked, a ripple shows the selfie; the result goes to the callback
 * that start() put into ConfigStore, and the screen closes.
 */
public class HVFaceActivity extends LocaleAwareActivity implements CaptureView {
  public static final String TAG = HVFaceActivity.class.getSimpleName();
  static final int REVIEW_REQUEST = 1;
  /**
   * Static and set by start() before the activity exists; onCreate and onPreviewFrame read it.
   */
  static CaptureMode captureConfig;
  Location location;
  /**
   * Set through setCallback; onPreviewFrame and onBackPressed use it without a null check, so it
   * has to be set before frames or back arrive.
   */
  CaptureCallback callback;
  CameraPreview cameraView;
  FaceCameraHandler cameraCallbacks;
  CircleClipLayout circleView;
  ArcProgressView progressView;
  TextView messageView;
  RippleBackground rippleView;
  ImageView selfieView;
  /**
   * Set by resizePreview and stays 0 until the first preview size arrives.
   */
  int previewHeight;
  /** The picture taken, kept until it is saved or retaken; shooting while the camera takes it. */
  byte[] picture;
  /**
   * Chosen when the picture arrives; the review file, savePicture and onImageCaptured all use this
   * same name.
   */
  String pictureName;
  boolean shooting;

  /**
   * Keeps the configuration, hands the callback to ConfigStore (where LivenessCapture takes it
   * from) and opens the screen.
   */
  public static void start(Activity activity, CaptureMode config, FaceCaptureListener callback) {
    captureConfig = config;
    ConfigStore.getInstance().setResultListener(callback);
    activity.startActivity(new Intent(activity, HVFaceActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.hv_activity_face);
    cameraCallbacks = new FaceCameraHandler(this);
    // Creates the photo directory before onPictureTaken or saveImage writes into it.
    cameraCallbacks.getPhotoDirectory().mkdirs();
    // The ready listener does nothing; the face flow begins with the first preview frame.
    cameraView = new CameraPreview(this, cameraCallbacks, () -> { }, Camera.CameraInfo.CAMERA_FACING_FRONT);
    circleView = new CircleClipLayout(this);
    circleView.addView(cameraView);
    circleView.addView(new FaceBoxView(this));
    progressView = new ArcProgressView(this);
    progressView.setBackgroundColor(getResources().getColor(ColorRes.white));
    progressView.setProgressColor(Color.parseColor("#99ca3e"));
    ViewGroup container = findViewById(IdRes.camera_container);
    container.addView(circleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    // The ring is sized to its own diameter and centred over the circle.
    container.addView(progressView, new FrameLayout.LayoutParams(progressView.getDiameter(), progressView.getDiameter(), Gravity.CENTER));
    messageView = findViewById(IdRes.face_message);
    rippleView = findViewById(IdRes.face_progress);
    selfieView = findViewById(IdRes.face_selfie);
    findViewById(IdRes.cancel_button).setOnClickListener(v -> onBackPressed());
    LivenessCapture capture = new LivenessCapture(this);
    capture.setCaptureConfig(captureConfig);
    capture.setMode(captureConfig.getLivenessMode());
    // Each opening of the screen gets a new random session id.
    capture.setSessionId(UUID.randomUUID().toString());
    capture.initSaver();
    // The prompt starts at the not-found message with an empty ring.
    showFaceNotAligned();
    requestLocation(new FaceLocationListener(this));
    showInstructionsFirst(captureConfig.isShowInstructions());
  }

  /** The camera runs while the screen shows and no picture waits for its check. */
  @Override
  void startCamera() {
    if (picture == null) cameraView.start();
  }

  /** A picture the camera was taking is lost with it: the next aligned face takes another. */
  @Override
  protected void onPause() {
    super.onPause();
    cameraView.stop();
    shooting = false;
  }

  /** Back or the cancel button: the callback gets code 3, unless the picture is taken and being checked. */
  @Override
  public void onBackPressed() {
    if (picture != null) return;
    cameraView.stop();
    callback.onCancel();
  }

  /** The preview, clipped to the circle, fills the screen's width at the camera's aspect. */
  void resizePreview(int width, int height) {
    // Width and height come from CameraPreview; for example, 1080 by 1920 puts the target centre
    // at 960.
    previewHeight = height;
    circleView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
  }

  /**
   * A frame goes to face analysis; once a face is held aligned (isBusy), the camera takes the
   * picture instead.
   */
  void onPreviewFrame(byte[] data, int width, int height, int rotation) {
    // Frames that arrive while a picture is being taken or checked are dropped.
    if (shooting || picture != null) return;
    if (callback.isBusy()) {
      // Set before takePicture so later frames don't ask for a second picture; onPictureTaken,
      // onCaptureCancelled and onPause clear it.
      shooting = true;
      callback.setReady(false);
      cameraView.takePicture();
    } else {
      // The whole preview frame goes in: left, top and size are 0, and the camera is marked as
      // front-facing.
      callback.saveFrame(data, width, height, rotation, 0, 0, 0, captureConfig.isWideMode(), true);
    }
  }

  /** The review screen shows the picture first when the config asks for it; else it is saved. */
  void onPictureTaken(byte[] data) {
    shooting = false;
    // A non-null picture now blocks frames, camera starts and back until a retake clears it.
    picture = data;
    pictureName = cameraCallbacks.getPhotoFilename();
    // Without a review, the bytes go straight to saveImage; only the review path writes the raw
    // JPEG here first.
    if (!captureConfig.shouldShowReviewScreen()) {
      savePicture();
      return;
    }
    File file = new File(cameraCallbacks.getPhotoDirectory(), pictureName);
    // ReviewScreenActivity gets this file's path as imageUri; if the write fails, it is logged and
    // the review still opens.
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(data);
    } catch (IOException e) {
      Log.e(TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
    startActivityForResult(new Intent(this, ReviewScreenActivity.class).putExtra("imageUri", file.getPath()), REVIEW_REQUEST);
  }

  void savePicture() {
    // onImageCaptured later looks for the file under the same directory and name; location stays
    // null if no fix has arrived.
    callback.saveImage(picture, cameraCallbacks.getPhotoDirectory().getPath(), pictureName, location);
  }

  /** A confirmed review saves the picture; a retake drops it, and the camera starts again on resume. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != REVIEW_REQUEST) return;
    if (resultCode == RESULT_OK) {
      savePicture();
    } else {
      // Clearing picture lets startCamera open the camera again and lets frames reach the analysis
      // once more.
      picture = null;
    }
  }

  void showPrompt(String message, int progress) {
    messageView.setText(message);
    progressView.setProgress(progress);
    progressView.invalidate();
  }

  @Override
  public void setCallback(CaptureCallback callback) {
    this.callback = callback;
  }

  @Override
  public Context getContext() {
    return this;
  }

  /** The circle's centre: the middle of the preview. */
  @Override
  public float getTargetCenterY() {
    return previewHeight / 2f;
  }

  @Override
  public int getCenterOffset() {
    // With 0, a face box's centre is compared with the target centre as it is.
    return 0;
  }

  @Override
  public void showMultipleFaces() {
    showPrompt(getString(StringResources.faceCaptureMultipleFaces), 0);
  }

  @Override
  public void onFaceAligned() {
    // 100 fills the ring; every other prompt empties it.
    showPrompt(FaceCaptureStrings.faceFoundMessage, 100);
  }

  @Override
  public void showFaceTooClose() {
    showPrompt(FaceCaptureStrings.moveAwayMessage, 0);
  }

  @Override
  public void showFaceNotAligned() {
    showPrompt(FaceCaptureStrings.faceNotFoundMessage, 0);
  }

  @Override
  public void resetOverlay() {
    showPrompt("", 0);
  }

  /** The capture is over: the screen closes. */
  @Override
  public void hideProgress() {
    rippleView.setVisibility(View.GONE);
    finish();
  }

  /** Called off the main thread, once the picture is saved upright under its name. */
  @Override
  public void onImageCaptured() {
    // The file is decoded on the calling thread and only the view update is posted; a missing file
    // gives a null bitmap.
    Bitmap selfie = BitmapFactory.decodeFile(new File(cameraCallbacks.getPhotoDirectory(), pictureName).getPath());
    runOnUiThread(() -> selfieView.setImageBitmap(selfie));
  }

  @Override
  public void setProgressVisible(boolean visible) {
    rippleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (visible) {
      // Showing the ripple also replaces the prompt and starts the animation; hiding it changes
      // nothing else.
      messageView.setText(FaceCaptureStrings.faceCaptureActivityMessage);
      rippleView.startRippleAnimation();
    }
  }
}
