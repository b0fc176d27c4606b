package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.tap;
import static co.belrabex.onboard.ServerTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.util.Preferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentCaptureChainTest {

  /**
   * Picking a two-sided document in the landing menu captures the front, then the back, each
   * cropped to the card frame and handed to the presenter, then goes on to the face capture.
   */
  @Test
  public void twoSidedDocumentCapturesFrontThenBack() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    File jpeg = File.createTempFile("document", ".jpg");
    jpeg.deleteOnExit();
    writePicture(jpeg);
    System.setProperty("camera.image", jpeg.getPath());
    Preferences.setAuthUiFormPwd(false);
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();

    landing.toggleFloatingMenu();
    landing.floatingActionMenu.findViewWithTag(DocumentType.AADHAAR).performClick();

    String[] sides = {"front_path", "back_path"};
    for (String side : sides) {
      Intent next = shadowOf(app).getNextStartedActivity();
      assertEquals(HVDocsActivity.class.getName(), next.getComponent().getClassName());
      Activity docs = Robolectric.buildActivity(HVDocsActivity.class, next).setup().get();
      tap(docs.findViewById(R.id.capture_button));
      await(docs::isFinishing);
      Bitmap saved = BitmapFactory.decodeFile((String) landing.presenter.resultData.get(side));
      assertEquals(432, saved.getWidth());
      assertEquals(270, saved.getHeight());
      int corner = saved.getPixel(4, 4); // inside the card
      assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);
    }
    assertNotEquals(landing.presenter.resultData.get(sides[0]), landing.presenter.resultData.get(sides[1]));
    assertEquals(HVFaceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
