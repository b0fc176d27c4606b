/*
 * Drives HVFaceActivity under Robolectric with native graphics, putting a generated selfie in
 * front of its camera through the camera.image property. open sets that property, starts the
 * screen from a plain host with a callback that records the error, the result and the call count,
 * and builds the activity from the recorded intent. Face analysis runs asynchronously.
 * awaitPrompts therefore waits for a number of frames by counting changes to messageView's text,
 * not by waiting for time. The tests cover the no-face and two-face prompts, cancelling on the
 * instruction page, and the offline path that still hands back the cropped selfie.
 */
package co.belrabex.hypersnapsdk.activities;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.twoFaces;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.faceid.model.ApiError;
import app.faceid.model.CaptureMode;
import app.faceid.settings.BitmapScaler;
import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;
import co.belrabex.onboard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HVFaceActivityTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  Activity host;
  ApiError error;
  JSONObject result;
  int calls;

  @Before
  public void setUp() {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  /** Opens the face screen (no review) with the picture in front of the camera. */
  HVFaceActivity open(File picture) {
    // A default CaptureMode, which shows no review screen.
    return open(picture, new CaptureMode());
  }

  HVFaceActivity open(File picture, CaptureMode config) {
    // Set before the activity is built, so that its camera picks up this picture.
    System.setProperty("camera.image", picture.getPath());
    HVFaceActivity.start(host, config, (e, r, headers) -> { error = e; result = r; calls++; });
    return Robolectric.buildActivity(HVFaceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
  }

  /** Waits until the screen has shown its prompt for n more analysed frames. */
  static void awaitPrompts(HVFaceActivity face, int n) throws InterruptedException {
    // A one-element array, so the anonymous watcher can increment it.
    int[] prompts = {0};
    face.messageView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      // Every text change counts, so n changes stand for n analysed frames.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { prompts[0]++; }
      @Override public void afterTextChanged(Editable s) {}
    });
    await(() -> prompts[0] >= n);
  }

  /**
   * Without a face the prompt asks for one, with two it says so; neither is photographed in ten
   * analysed frames (an aligned face is taken on the sixth). The step dots above the preview are 16 dp.
   */
  @Test
  public void noFaceOrTwoFacesTakeNoPicture() throws Exception {
    // Skin null: the wall alone, with no face on it.
    HVFaceActivity face = open(selfie(dir.newFile(), null, true, true));
    awaitPrompts(face, 10);
    // dpToPx converts 16 dp for this screen's density. At density 1, for example, the dot must be
    // laid out 16 px wide.
    assertEquals(BitmapScaler.dpToPx(face, 16f), face.getWindow().getDecorView().findViewWithTag("dot1").getWidth());
    assertEquals(FaceCaptureStrings.faceNotFoundMessage, face.messageView.getText().toString());
    // No picture was taken during ten frames without a face.
    assertNull(face.picture);

    HVFaceActivity group = open(twoFaces(dir.newFile()));
    awaitPrompts(group, 10);
    assertEquals(group.getString(R.string.faceCaptureMultipleFaces), group.messageView.getText().toString());
    assertNull(group.picture);
    // Neither screen called back, since neither took a picture.
    assertEquals(0, calls);
  }

  /** Cancel on the instruction page ends the screen with code 3 and the operation_cancelled text. */
  @Test
  public void cancelOnInstructionPageGivesCode3() throws Exception {
    CaptureMode config = new CaptureMode();
    config.setShowInstructionPage(true);
    HVFaceActivity face = open(selfie(dir.newFile(), SKIN, true, true), config);
    assertEquals(View.VISIBLE, face.findViewById(R.id.instructions_page).getVisibility());

    face.findViewById(R.id.cancel_button).performClick();

    // The test waits for the callback before checking its error.
    await(() -> calls == 1);
    assertEquals(3, error.getCode());
    assertEquals(face.getString(R.string.operation_cancelled), error.getMessage());
    assertTrue(face.isFinishing());
  }

  /** Offline, the aligned face's picture is taken and cropped, then reported with code 12. */
  @Test
  public void noNetworkGivesCode12WithTheSelfie() throws Exception {
    // No active network: the face is still captured and cropped, but the call reports code 12.
    shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    HVFaceActivity face = open(selfie(dir.newFile(), SKIN, true, true));

    await(() -> calls == 1);
    assertEquals(12, error.getCode());
    assertEquals(face.getString(R.string.network_error), error.getMessage());
    // The FD_crop_ prefix shows that the delivered file is the cropped picture.
    assertTrue(new File(result.getString("imageUri")).getName().startsWith("FD_crop_"));
    assertTrue(face.isFinishing());
  }
}
