/*
 * Drives document captures end to end under Robolectric: each test launches the landing screen for
 * a country, picks a document in the floating menu, captures each side in the docs activity from a
 * picture named by the camera.image property, then takes a selfie and builds the details screen
 * that opens. The helpers must run in that order. pick reads one started activity per side,
 * selfieToDetails reads the one started after the selfie, and assertListedSavedAndUploaded reads
 * the landing list, the first saved Preferences entry and the next started service. Each test sets
 * the landing field and creates its pictures in the temporary folder, and the helpers read both.
 */
package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.card;
import static co.belrabex.onboard.ServerTestSupport.firstRow;
import static co.belrabex.onboard.ServerTestSupport.launch;
import static co.belrabex.onboard.ServerTestSupport.proceed;
import static co.belrabex.onboard.ServerTestSupport.rows;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.takeSelfie;
import static co.belrabex.onboard.ServerTestSupport.tap;
import static co.belrabex.onboard.ServerTestSupport.text;
import static co.belrabex.onboard.ServerTestSupport.uploaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.ServerTestSupport;
import co.belrabex.onboard.helpers.S3UploadHelper;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;
import co.belrabex.onboard.util.Preferences;

/** Document captures from the landing menu to a result in the list, on the details screen, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsChainTest {
  /**
   * Holds each test's generated card and selfie pictures; JUnit deletes the folder after every
   * test.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  final Application app = ApplicationProvider.getApplicationContext();
  /**
   * Each test must set this through launch before calling any helper, since pick, the list checks
   * and the presenter checks all read it.
   */
  LandingActivity landing;

  /** Picks the document in the menu and captures each side's picture, each after its instruction page. */
  void pick(DocumentType document, File... sides) throws Exception {
    // The menu is opened first so that the document's item, found by its DocumentType tag, is
    // there to take the click.
    landing.toggleFloatingMenu();
    landing.floatingActionMenu.findViewWithTag(document).performClick();
    for (File side : sides) {
      // The property is set before this side's docs activity is built, so the i-th file in sides
      // is used by the i-th capture.
      System.setProperty("camera.image", side.getPath());
      // The loop expects a docs activity to have been started for every side, the first one by the
      // menu click.
      Intent next = shadowOf(app).getNextStartedActivity();
      assertEquals(HVDocsActivity.class.getName(), next.getComponent().getClassName());
      HVDocsActivity docs = Robolectric.buildActivity(HVDocsActivity.class, next).setup().get();
      // For every side the instruction page comes before the camera, so it is passed with proceed
      // before the capture button is tapped.
      proceed(docs, R.string.docInstructionsTitle, R.string.docInstructions1, R.string.docInstructions2, R.string.docInstructions3,
          R.string.docInstructionsProceed);
      tap(docs.findViewById(R.id.capture_button));
      // Waiting for the finish ensures that whatever the side's result starts is recorded before
      // the next iteration reads it.
      await(docs::isFinishing);
    }
  }

  /** Takes the selfie the face screen asks for next; returns the details screen that opens, once filled. */
  DetailsActivity selfieToDetails() throws Exception {
    // selfie writes a picture coloured with SKIN into a new temporary file, and that picture
    // becomes the next capture.
    System.setProperty("camera.image", selfie(dir.newFile(), SKIN, true, true).getPath());
    takeSelfie(app, true);
    // The details screen starts asynchronously after the selfie, so the test polls with peek,
    // which leaves the intent for the get below.
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
    DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
    await(() -> text(details, R.id.liveness_field).length() > 0); // filled from the broadcast
    return details;
  }

  /** The newest result tops the list and is saved; its images are uploaded under its base_name. */
  JSONObject assertListedSavedAndUploaded(String name, String... uploads) throws Exception {
    // The newest result is expected at the top of the list; PreferencesTest checks the same
    // newest-first order for the saved list.
    View row = firstRow(landing);
    assertEquals(name, ((TextView) row.findViewById(R.id.user_name)).getText().toString());
    // Index 0 is the newest saved entry, because addToKeyList puts new results first.
    JSONObject saved = (JSONObject) Preferences.getKeyList().get(0);
    assertEquals(name, saved.getString("name"));

    // Saving is expected to have started the upload service; it is built and given one command
    // here so its uploads run inside the test.
    Intent upload = shadowOf(app).getNextStartedService();
    assertEquals(S3UploadHelper.class.getName(), upload.getComponent().getClassName());
    Robolectric.buildService(S3UploadHelper.class, upload).create().startCommand(0, 1);
    // uploads holds pairs of a saved key whose value is a local path and the suffix of its upload
    // name. For example, ("front_path", "card-front-aadhaar") compares the front file's bytes with
    // the upload named base_name + "-card-front-aadhaar.jpg".
    for (int i = 0; i < uploads.length; i += 2) {
      assertArrayEquals(Files.readAllBytes(Paths.get(saved.getString(uploads[i]))),
          uploaded(saved.getString("base_name") + "-" + uploads[i + 1] + ".jpg"));
    }
    return saved;
  }

  /**
   * Aadhaar in India: the front, then the back, each cropped to the card frame, reach the presenter;
   * both are read and merged, matched with the selfie; no fraud rows.
   */
  @Test
  public void twoSidedDocumentEndsInListDetailsAndUploads() throws Exception {
    landing = launch("in");
    // Each card carries its fields as text lines, with the name and number on the front and the
    // pin on the back; the details rows later show all three merged.
    pick(DocumentType.AADHAAR, card(dir.newFile(), "name=Asha Rao\naadhaar=1234 5678 9012"), card(dir.newFile(), "pin=560001"));
    String[] sides = {"front_path", "back_path"};
    for (String side : sides) {
      // resultData maps each side's key to the path of its cropped image, as the presenter holds
      // it once both captures are done.
      Bitmap crop = BitmapFactory.decodeFile((String) landing.presenter.resultData.get(side));
      assertEquals(576, crop.getWidth()); // the frame: 90% of the 640x400 card's width, at 5:8
      assertEquals(360, crop.getHeight());
      int photo = crop.getPixel(14, 66); // inside the card's photo, at (46, 86) of the picture
      // The crop is centred on the card: (640-576)/2 = 32 and (400-360)/2 = 20, so the sampled
      // point (14, 66) is (46, 86) of the picture. A blue, low-red pixel there shows that the
      // photo kept its place through the crop.
      assertTrue(Color.blue(photo) > 200 && Color.red(photo) < 180);
    }
    // Distinct paths show that the back capture did not overwrite the front's file.
    assertNotEquals(landing.presenter.resultData.get(sides[0]), landing.presenter.resultData.get(sides[1]));
    DetailsActivity details = selfieToDetails();

    // The rows upper-case the name, while the list and the saved entry keep it as read, Asha Rao.
    assertEquals(Arrays.asList("Name=ASHA RAO", "Aadhaar Number=1234 5678 9012", "Pin code=560001"), rows(details, R.id.tl_results));
    // With no fraud rows, the fraud layout is gone entirely rather than shown empty.
    assertEquals(View.GONE, details.findViewById(R.id.fraud_lay).getVisibility());
    assertEquals("Face Match Successful", text(details, R.id.selfie_field));
    assertEquals("Liveness Verified", text(details, R.id.liveness_field));
    assertEquals("Eyes Not Closed", text(details, R.id.eyes_closed_field));
    assertEquals("Back", text(details, R.id.back_text));
    // The back image loads asynchronously, so it is polled for rather than checked at once.
    await(() -> ((ImageView) details.findViewById(R.id.back_image)).getDrawable() != null);
    JSONObject saved = assertListedSavedAndUploaded("Asha Rao",
        "front_path", "card-front-aadhaar", "back_path", "card-back-aadhaar", "selfie_path", "selfie");
    // ocr_counter equals the three rows shown above, counted across both sides.
    assertEquals(3, saved.getInt("ocr_counter"));
  }

  /** A Vietnamese DL: one side, fraud rows from the read, the mask and multiple-face checks of the selfie. */
  @Test
  public void oneSidedDocumentWithFraudChecksEndsInListDetailsAndUploads() throws Exception {
    landing = launch("vi");
    // One card carries both the read fields and the fraud fields face-present and isBlackWhite;
    // since only one side is passed, pick expects a single docs activity.
    pick(DocumentType.VIETNAMESE_DL, card(dir.newFile(), "name=Nguyen Van An\ndl-number=790123456789\nface-present=yes\nisBlackWhite=no"));
    DetailsActivity details = selfieToDetails();

    assertEquals(Arrays.asList("Name=NGUYEN VAN AN", "DL Number=790123456789"), rows(details, R.id.tl_results));
    // The fraud rows upper-case their values, and the Black/White label keeps its surrounding
    // spaces.
    assertEquals(Arrays.asList(" Black/White =NO", "Face Present=YES"), rows(details, R.id.fraud_results));
    assertEquals("Mask Not Present", text(details, R.id.mask_present_field));
    assertEquals("Multiple Faces Not Present", text(details, R.id.multiple_faces_field));
    // A one-sided document leaves the back label without text.
    assertEquals(null, text(details, R.id.back_text));
    await(() -> ((ImageView) details.findViewById(R.id.front_image)).getDrawable() != null);
    // Only the front and the selfie are uploaded, so there is no back_path pair.
    assertListedSavedAndUploaded("Nguyen Van An", "front_path", "card-front-vdl", "selfie_path", "selfie");
  }

  /** A card without a face fails the match; offline, the selfie's liveness call and the match both report the network. */
  @Test
  public void errorTextsReachTheDetailsAndTheList() throws Exception {
    landing = launch("in");
    File faceless = dir.newFile("blue-card.jpg");
    // The picture that writePicture puts here leads to both the missing-face match error and the
    // empty PAN read asserted below.
    ServerTestSupport.writePicture(faceless);
    pick(DocumentType.PAN, faceless);
    DetailsActivity details = selfieToDetails();
    assertEquals("Face Match Error: Face not found", text(details, R.id.selfie_field));
    assertEquals("No PAN Card detected", text(details, R.id.empty_tv));

    // This is a second capture in the same test on the same landing screen, so its result goes on
    // top of the first.
    pick(DocumentType.PAN, card(dir.newFile(), "name=Asha Rao"));
    // Clearing the active network before the selfie makes both the liveness call and the match
    // report the network.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    details = selfieToDetails();
    assertEquals("Internet Issue", text(details, R.id.liveness_field));
    // The saved entry keeps the error text with a lowercase issue, while the list row shows only
    // the generic Liveness Error and Face Match Error labels.
    assertEquals("Internet issue", ((JSONObject) Preferences.getKeyList().get(0)).getString("face_match_error"));
    View offline = firstRow(landing);
    assertEquals("Liveness Error", ((TextView) offline.findViewById(R.id.liveness_field)).getText().toString());
    assertEquals("Face Match Error", ((TextView) offline.findViewById(R.id.selfie_field)).getText().toString());
  }
}
