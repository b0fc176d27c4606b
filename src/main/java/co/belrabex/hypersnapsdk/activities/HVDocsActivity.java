/*
 * Builds the document camera screen in onCreate and releases the camera and sensors on pause, on
 * back and after a confirmed review. A picture is cropped to the same frameRect that the overlay's
 * hole shows, and it is saved off the main thread. ReviewScreenActivity then either confirms it,
 * which delivers the stored result, or leaves the screen open for a retake. The configuration and
 * the result callback are static, so start() must run before the activity is created, and only the
 * latest caller's callback is heard.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.analytics.CrashReporter;
import app.core.camera.image.exif.ImageOrientation;
import app.faceid.StringResources;
import app.faceid.core.IdRes;
import app.faceid.core.LayoutRes;
import app.faceid.core.callbacks.UploadCallback;
import app.faceid.model.ApiError;
import app.faceid.model.DocCapture;
import app.faceid.settings.BitmapScaler;
import app.faceid.settings.LiveConstants;
import app.sdk.camera.CameraPreview;
import co.belrabex.hypersnapsdk.views.FocusIndicatorView;
import co.belrabex.hypersnapsdk.views.HoleOverlayView;

/**
 * Document capture screen: camera preview with the document frame, title and texts, tap to focus,
 * flash button, tilt guard and capture button. It holds the state the camera, sensor and touch
 * handlers share, and hands the result (or an ApiError) to the UploadCallback.
 */
public class HVDocsActivity extends LocaleAwareActivity {
  public static final String TAG = HVDocsActivity.class.getSimpleName();
  static final String CAMERA_LOG_TAG = "CameraActivity";
  static final int REVIEW_REQUEST = 1;
  /**
   * Set by start() before the activity exists; onCreate and frameRect both read it.
   */
  static DocCapture docConfig;
  /**
   * Static like docConfig, so the callback from the latest start() call gets every result;
   * finishWithResult skips a null one.
   */
  static UploadCallback callback;

  /**
   * Gets the saved path and the cropped bitmap on the main thread; the bitmap is null when
   * decoding failed.
   */
  interface ImageSaveCallback {
    void onImageSaved(String fileName, Bitmap bitmap);
  }

  /**
   * Chosen once in onCreate from the current time, so every capture made on one opening of this
   * screen writes to the same file.
   */
  String imagePath;
  String pdfPath;
  /** What a confirmed review delivers: the JSON CaptureResultCallback built. */
  JSONObject result;
  File outputDir;
  Location location;
  ImageView flashButton;
  ImageView captureButton;
  CameraPreview cameraView;
  View cameraContainer;
  FocusIndicatorView focusView;
  HoleOverlayView overlay;
  View captureFlashView;
  CameraEventHandler cameraCallbacks;
  SensorManager sensorManager;
  SensorOrientationListener sensorListener;
  /**
   * False until updateCameraState reports an open camera, and false again from the moment a
   * picture is requested.
   */
  final AtomicBoolean canCapture = new AtomicBoolean(false);
  /**
   * resizePreview and resizeOverlay size the preview, the overlay and the focus indicator from
   * these.
   */
  int previewWidth, previewHeight;
  boolean isPhoneTilted;
  float touchDownX, touchDownY;
  /**
   * Each is a one-slot holder, so the array inside can be replaced even though the field is final.
   */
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
    setContentView(LayoutRes.hv_activity_docs);
    outputDir = new File(LiveConstants.mediaDirectory);
    // Creates the media directory, if needed, before a file path inside it is chosen.
    outputDir.mkdirs();
    imagePath = new File(outputDir, "IS_" + System.currentTimeMillis() + ".jpg").getPath();
    cameraCallbacks = new CameraEventHandler(this);
    cameraContainer = findViewById(IdRes.camera_container);
    cameraView = new CameraPreview(this, cameraCallbacks, new CameraReadyHandler(this));
    overlay = new HoleOverlayView(this);
    focusView = new FocusIndicatorView(this);
    ((ViewGroup) cameraContainer).addView(cameraView);
    ((ViewGroup) cameraContainer).addView(overlay);
    ((ViewGroup) cameraContainer).addView(focusView);
    cameraView.setOnTouchListener(new FocusTouchListener(this));
    ((TextView) findViewById(IdRes.docs_title)).setText(docConfig.getTitleText());
    ((TextView) findViewById(IdRes.docs_top_text)).setText(docConfig.getSubText());
    ((TextView) findViewById(IdRes.docs_bottom_text)).setText(docConfig.getBottomText());
    captureFlashView = findViewById(IdRes.capture_flash);
    flashButton = findViewById(IdRes.flash_button);
    // toggleFlash turns a lit torch off; otherwise it passes the request to
    // cameraCallbacks.onFlashOn.
    flashButton.setOnClickListener(v -> cameraView.toggleFlash());
    captureButton = findViewById(IdRes.capture_button);
    // A touch listener, not a click listener, because the button shows as pressed while held, is
    // let go by onTiltChanged and takes the picture on release.
    captureButton.setOnTouchListener(new CaptureTouchListener(this));
    findViewById(IdRes.cancel_button).setOnClickListener(v -> onBackPressed());
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensorListener = new SensorOrientationListener(this);
    requestLocation(new DocsLocationListener(this));
    showInstructionsFirst(docConfig.isShowInstructions());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Accelerometer and magnetic-field readings feed SensorOrientationListener. They are
    // registered on every resume and dropped by cleanUp on pause, so the sensors run only while
    // the screen shows.
    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  void startCamera() {
    cameraView.start();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pausing always releases the camera, including when the review screen opens over this one.
    cleanUp();
  }

  /** Back or the cancel button: the callback gets code 3. */
  @Override
  public void onBackPressed() {
    // The camera and sensors are released before the cancel result goes out.
    cleanUp();
    runOnUiThread(new ResultDeliveryRunnable(this, new ApiError(3, getString(StringResources.operation_cancelled)), null));
  }

  /**
   * The document frame in a width x height picture: centred, 90% of the width (less for tall
   * documents, to fit the height) at the DocType's aspect ratio (height / width).
   */
  static RectF frameRect(float width, float height) {
    // Depends on docConfig and runs on the save task's thread as well. For example, a 1000x1500
    // picture with ratio 0.63 gives w = min(900, 1350 / 0.63) = 900 and h = 567, so the frame is
    // (50, 466.5, 950, 1033.5).
    float ratio = docConfig.getDocType().getAspectRatio();
    // A tall document is limited by height instead: with ratio 2 on 1000x1500, w = min(900, 675) =
    // 675 and h = 1350.
    float w = Math.min(width * 0.9f, height * 0.9f / ratio), h = w * ratio;
    return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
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

  /** The overlay and focus indicator cover the preview; the overlay's hole is the document frame. */
  void resizeOverlay() {
    overlay.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
    focusView.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
    // DocumentSaveTask also uses frameRect, at the picture's size, so the hole and the saved crop
    // share their centring and aspect ratio.
    overlay.setHoleArea(frameRect(previewWidth, previewHeight), 0.02f);
  }

  void refreshLayout() {
    cameraContainer.requestLayout();
  }

  void restartCamera() {
    cameraView.restart();
  }

  /** Releases the camera and the sensors. */
  void cleanUp() {
    // stop() does nothing when the camera is already closed, so cleanUp can run on back and again
    // on the pause that follows.
    cameraView.stop();
    sensorManager.unregisterListener(sensorListener);
  }

  void pressCaptureButton() {
    captureButton.setPressed(true);
  }

  /**
   * Plays the flash and takes the picture; capture stays off until the image is saved or the
   * capture is cancelled.
   */
  void releaseCaptureButton() {
    captureButton.setPressed(false);
    canCapture.set(false);
    Animation flash = new AlphaAnimation(1f, 0f);
    // The 300 ms fade of captureFlashView runs alongside the capture; takePicture does not wait
    // for it.
    flash.setDuration(300);
    flash.setAnimationListener(new CaptureAnimationListener(this));
    captureFlashView.startAnimation(flash);
    // The JPEG arrives later through cameraCallbacks.onPictureTaken; if the camera is closed,
    // onCaptureCancelled is called instead.
    cameraView.takePicture();
  }

  /** A press held while the phone tilts is let go, unless tilt is allowed. */
  void onTiltChanged() {
    if (isPhoneTilted && !docConfig.isPhoneTiltAllowed()) captureButton.setPressed(false);
  }

  void openReviewScreen(String fileName, JSONObject result) {
    this.result = result;
    // The result is stored before the review opens, because onActivityResult delivers this stored
    // object and reads nothing from the returned Intent.
    startActivityForResult(new Intent(this, ReviewScreenActivity.class).putExtra("imageUri", fileName), REVIEW_REQUEST);
  }

  /**
   * A confirmed review delivers the image (and PDF); a retake keeps the screen open, and the
   * camera starts again on resume.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result code, such as a review left with back, keeps this screen open.
    if (requestCode == REVIEW_REQUEST && resultCode == RESULT_OK) {
      cleanUp();
      runOnUiThread(new ResultDeliveryRunnable(this, null, result));
    }
  }

  void finishWithResult(ApiError error, JSONObject result) {
    // finish() runs even without a callback, so the screen always closes.
    if (callback != null) callback.onUploadResult(error, result);
    finish();
  }

  /**
   * Decodes the picture, turns it upright, crops it to the document frame and saves it to
   * imagePath off the main thread, then reports the path and bitmap (null when decoding failed).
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
      // Undecodable bytes skip cropping and saving; the callback then gets imagePath with a null
      // bitmap.
      if (bitmap == null) return null;
      // The bitmap is turned upright first, so the frame is measured on the picture as it will be
      // seen.
      bitmap = BitmapScaler.applyOrientation(bitmap, ImageOrientation.getOrientation(data));
      RectF frame = frameRect(bitmap.getWidth(), bitmap.getHeight());
      // Truncating left, top and the sizes to int keeps the crop inside the bitmap, since
      // frameRect leaves at least a 5% margin on every side.
      bitmap = Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
      try (FileOutputStream out = new FileOutputStream(activity.imagePath)) {
        // When the write fails, the error is logged and reported, and the cropped bitmap still
        // goes to the callback.
        bitmap.compress(Bitmap.CompressFormat.JPEG, LiveConstants.jpegQuality, out);
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // Runs on the main thread and always passes imagePath, even when the bitmap is null.
      saveCallback.onImageSaved(activity.imagePath, bitmap);
    }
  }
}
