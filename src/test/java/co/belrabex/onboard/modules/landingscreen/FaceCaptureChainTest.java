package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.activities.ReviewScreenActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCaptureChainTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @After
  public void signOut() {
    AppConfig.clientId = AppConfig.clientSecret = "";
  }

  /**
   * LIVENESS in the landing menu opens the face screen, which takes the aligned face, shows it for
   * review and sends it to the liveness stand-in; the presenter gets its answer and the selfie.
   */
  @Test
  public void livenessFromTheMenuReachesThePresenter() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    signIn("demo@onboard.example", "in");
    System.setProperty("camera.image", selfie(dir.newFile(), SKIN, true, true).getPath());
    Preferences.setPassword("demo-pass-1");
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION); // the landing screen asks for them
    Preferences.setAuthUiFormPwd(false);
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

    landing.toggleFloatingMenu();
    landing.floatingActionMenu.findViewWithTag(DocumentType.LIVENESS).performClick();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(HVFaceActivity.class.getName(), next.getComponent().getClassName());
    ActivityController<HVFaceActivity> controller = Robolectric.buildActivity(HVFaceActivity.class, next).setup();
    HVFaceActivity face = controller.get();
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent review = shadowOf(app).getNextStartedActivity();
    assertEquals(ReviewScreenActivity.class.getName(), review.getComponent().getClassName());
    controller.pause();
    ReviewScreenActivity screen = Robolectric.buildActivity(ReviewScreenActivity.class, review).setup().get();
    screen.findViewById(R.id.confirm_button).performClick();
    shadowOf(face).receiveResult(review, shadowOf(screen).getResultCode(), null);
    controller.resume();

    await(() -> landing.presenter.resultData.containsKey("live"));
    assertEquals(true, landing.presenter.resultData.get("live"));
    assertTrue((double) landing.presenter.resultData.get("liveness-score") >= 0.5);
    assertEquals(false, landing.presenter.resultData.get("eyesClosed")); // India's allowEyesClosed reached the server
    assertTrue(new File((String) landing.presenter.resultData.get("selfie_path")).getName().startsWith("FD_crop_"));
    assertEquals(DetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(face.isFinishing());
  }
}
