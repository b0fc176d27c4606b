/*
 * Drives HVDocsActivity under Robolectric with native graphics, and feeds its camera a generated
 * blue-card JPEG named by the camera.image system property. open starts the screen from a plain
 * host activity. The start callback records the error, the result and the number of calls, and the
 * test then builds the activity from the intent the host recorded. Child screens such as
 * ReviewScreenActivity are also built by hand from their recorded intents. Their result codes are
 * fed back through the shadow, with a pause and a resume around them, as a real return from that
 * screen would bring.
 */
package co.belrabex.hypersnapsdk.activities;

import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.tap;
import static co.belrabex.onboard.ServerTestSupport.writePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.faceid.model.ApiError;
import app.faceid.model.DocCapture;
import co.belrabex.onboard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HVDocsActivityTest {
  Activity host;
  ApiError error;
  JSONObject result;
  /**
   * Counts callback runs, so a test can show that exactly one result was delivered.
   */
  int calls;

  @Before
  public void setUp() throws Exception {
    // A fresh temporary file for each test, deleted when the JVM exits.
    File jpeg = File.createTempFile("document", ".jpg");
    jpeg.deleteOnExit();
    writePicture(jpeg);
    // A JVM-wide property, so every test sets it again before a screen opens the camera.
    System.setProperty("camera.image", jpeg.getPath());
    host = Robolectric.buildActivity(Activity.class).setup().get();
    // The camera is allowed by default. The permission test denies it again.
    shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  ActivityController<HVDocsActivity> open(DocCapture config) {
    HVDocsActivity.start(host, config, (e, r) -> { error = e; result = r; calls++; });
    // start only records an intent on the host. Building the activity from that intent is what
    // runs its lifecycle.
    Intent intent = shadowOf(host).getNextStartedActivity();
    return Robolectric.buildActivity(HVDocsActivity.class, intent).setup();
  }

  /** Retake closes the review and captures again; confirm delivers the image. */
  @Test
  public void reviewRetakeCapturesAgainAndConfirmDelivers() throws Exception {
    DocCapture config = new DocCapture();
    config.setShowReviewScreen(true);
    ActivityController<HVDocsActivity> controller = open(config);
    HVDocsActivity docs = controller.get();

    // The loop body is the same for both buttons. The retake round must leave the screen able to
    // capture again, and the confirm round delivers.
    for (int button : new int[] {R.id.retake_button, R.id.confirm_button}) {
      tap(docs.findViewById(R.id.capture_button));
      // Capturing and writing the file do not finish within the tap, so the test waits for the
      // review screen to be requested.
      await(() -> shadowOf(docs).peekNextStartedActivityForResult() != null);
      Intent reviewIntent = shadowOf(docs).getNextStartedActivityForResult().intent;
      assertTrue(new File(reviewIntent.getStringExtra("imageUri")).exists());
      // Paused while the review screen is on top, then resumed once that screen's result is handed
      // back.
      controller.pause();
      ReviewScreenActivity review = Robolectric.buildActivity(ReviewScreenActivity.class, reviewIntent).setup().get();
      review.findViewById(button).performClick();
      assertTrue(review.isFinishing());
      shadowOf(docs).receiveResult(reviewIntent, shadowOf(review).getResultCode(), null);
      controller.resume();
    }

    // Only the confirm round reaches the callback. The retake round adds no call.
    assertEquals(1, calls);
    assertNull(error);
    assertTrue(new File(result.getString("imageUri")).exists());
    assertTrue(docs.isFinishing());
  }

  /** While the phone is tilted the capture button takes no picture; held level, it does. */
  @Test
  public void tiltedPhoneRefusesCapture() throws Exception {
    SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowSensors.addSensor(accelerometer);
    shadowSensors.addSensor(magnetometer);
    HVDocsActivity docs = open(new DocCapture()).get();

    // held upright: gravity along the phone's long side
    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
    // Orientation needs both an accelerometer and a magnetometer reading. The magnetic vector is
    // the same in both poses, so only gravity differs.
    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0, 20, -40}).build());
    tap(docs.captureButton);
    assertTrue(docs.isPhoneTilted);
    // The upright tap is refused as tilted, yet canCapture stays true, so the screen is still
    // ready to capture.
    assertTrue(docs.canCapture.get());

    // flat over the document
    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0, 20, -40}).build());
    // Gravity now lies along the z axis, so the phone counts as level and this tap takes the
    // picture.
    tap(docs.captureButton);
    assertFalse(docs.isPhoneTilted);
    // The picture is delivered asynchronously, so the test waits for the single callback.
    await(() -> calls == 1);
    assertNull(error);
    assertTrue(new File(result.getString("imageUri")).exists());
  }

  /** The instruction page keeps the camera closed; cancel on it ends the screen with code 3 and the operation_cancelled text. */
  @Test
  public void cancelOnInstructionPageGivesCode3() {
    DocCapture config = new DocCapture();
    config.setShowInstructionPage(true);
    HVDocsActivity docs = open(config).get();
    assertEquals(View.VISIBLE, docs.findViewById(R.id.instructions_page).getVisibility());
    // While the instruction page shows, capture stays off.
    assertFalse(docs.canCapture.get());

    // No await follows the click, so the error, the null result and the finishing state must
    // already be set when performClick returns.
    docs.findViewById(R.id.cancel_button).performClick();

    assertEquals(3, error.getCode());
    assertEquals(docs.getString(R.string.operation_cancelled), error.getMessage());
    assertNull(result);
    assertTrue(docs.isFinishing());
  }

  /** Without the camera permission the screen asks for it (code 1212), and the camera opens once it is allowed. */
  @Test
  public void missingCameraPermissionIsAskedForThenCameraOpens() {
    // Denied before the screen opens, so onCreate finds the camera permission missing.
    shadowOf(host.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    ActivityController<HVDocsActivity> controller = open(new DocCapture());
    HVDocsActivity docs = controller.get();
    PermissionsRequest request = shadowOf(docs).getLastRequestedPermission();
    assertEquals(1212, request.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
    assertFalse(docs.canCapture.get());

    // the system's dialog pauses the screen; Allow answers, and the screen resumes
    controller.pause();
    shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Robolectric shows no dialog, so the grant is delivered by hand, with the request's own code
    // and permission list.
    docs.onRequestPermissionsResult(1212, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    controller.resume();
    assertTrue(docs.canCapture.get());
  }
}
