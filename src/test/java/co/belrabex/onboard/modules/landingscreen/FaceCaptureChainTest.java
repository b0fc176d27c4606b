/*
 * Runs the whole liveness capture chain. The landing menu opens the SDK face screen, takeSelfie
 * drives it, and the landing presenter receives the result. The test then checks the presenter's
 * resultData, the DetailsActivity started from it, the first row of the landing list and the saved
 * results. Every step after the capture completes in the background, so each check on that data
 * waits through await.
 */
package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.firstRow;
import static co.belrabex.onboard.ServerTestSupport.launch;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.takeSelfie;
import static co.belrabex.onboard.ServerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;
import co.belrabex.onboard.util.Preferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCaptureChainTest {
  /**
   * Holds the generated selfie file and is deleted after the test.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  /**
   * LIVENESS in the landing menu opens the face screen straight on the camera (no instruction page),
   * which takes the aligned face, shows it for review and sends it to the liveness stand-in; the
   * presenter gets its answer and the selfie, and the liveness-only result reaches the details
   * screen, the list and the saved results.
   */
  @Test
  public void livenessFromTheMenuEndsInDetailsAndList() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // The camera.image property is pointed at a selfie written into the temporary folder. This is
    // set before the landing screen starts.
    System.setProperty("camera.image", selfie(dir.newFile(), SKIN, true, true).getPath());
    // Starts the landing screen with the country code "in".
    LandingActivity landing = launch("in");

    landing.toggleFloatingMenu();
    // The liveness row is found by its DocumentType tag, not by its position.
    landing.floatingActionMenu.findViewWithTag(DocumentType.LIVENESS).performClick();
    HVFaceActivity face = takeSelfie(app, false);

    // The reply arrives off the main thread, so this polls until the presenter has stored "live".
    await(() -> landing.presenter.resultData.containsKey("live"));
    assertEquals(true, landing.presenter.resultData.get("live"));
    // The liveness score must reach at least 0.5.
    assertTrue((double) landing.presenter.resultData.get("liveness-score") >= 0.5);
    assertEquals(false, landing.presenter.resultData.get("eyesClosed")); // India's allowEyesClosed reached the server
    // The saved selfie is the file whose name begins with FD_crop_.
    assertTrue(new File((String) landing.presenter.resultData.get("selfie_path")).getName().startsWith("FD_crop_"));
    Intent shown = shadowOf(app).getNextStartedActivity();
    assertEquals(DetailsActivity.class.getName(), shown.getComponent().getClassName());
    // The face screen closes once the details screen is started.
    assertTrue(face.isFinishing());

    // two seconds later the liveness-only result is shown, listed and saved
    DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shown).setup().get();
    // The details fields are filled after a delay, so this waits for the liveness text.
    await(() -> text(details, R.id.liveness_field).length() > 0);
    assertEquals("Liveness Verified", text(details, R.id.liveness_field));
    // A liveness-only result leaves the face-match field without text.
    assertNull(text(details, R.id.selfie_field));
    // There is no document, so the front card's layout is hidden.
    assertEquals(View.GONE, details.findViewById(R.id.front_lay).getVisibility());
    await(() -> ((ImageView) details.findViewById(R.id.selfie_image)).getDrawable() != null); // loaded in the background
    // The same result also appears as the first row of the landing list.
    View row = firstRow(landing);
    assertEquals("Liveness Verified", ((TextView) row.findViewById(R.id.liveness_field)).getText().toString());
    // In the list row, the face-match field is empty text rather than null.
    assertEquals("", ((TextView) row.findViewById(R.id.selfie_field)).getText().toString());
    // The saved entry records that it holds liveness only.
    assertTrue(((JSONObject) Preferences.getKeyList().get(0)).getBoolean("only_liveness"));
  }
}
