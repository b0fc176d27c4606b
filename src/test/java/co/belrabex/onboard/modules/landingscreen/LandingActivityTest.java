/*
 * Tests the landing screen as it behaves on a later launch. Stored credentials are replayed
 * through sign-in, and saved results are read into the list. The tests also cover deleting
 * results, rebinding rows, merging confidence-scored reads, the floating document menu, the
 * country drawer, the left drawer and the Play Core update check. Each test stores its results in
 * Preferences before calling launch(), because the list is read from there when the screen starts.
 * launch() also waits for that start-up work through settle.
 */
package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.card;
import static co.belrabex.onboard.ServerTestSupport.firstRow;
import static co.belrabex.onboard.ServerTestSupport.image;
import static co.belrabex.onboard.ServerTestSupport.rows;
import static co.belrabex.onboard.ServerTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.faceid.model.DocCapture;
import app.faceid.model.Region;
import app.faceid.settings.LiveConstants;
import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.ServerTestSupport;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.auth.FormActivity;
import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;
import co.belrabex.onboard.modules.privacypolicy.PrivacyPolicyActivity;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A later launch: the sign-in and country choice of the first one are stored. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    /**
     * Used to read the activities that the screen starts.
     */
    final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by each launch(), so the drawer checks always look at the newest screen.
     */
    DrawerLayout drawer;

    @Before
    public void signedInBefore() {
        // Stores the email and password that sign-in replays on this launch.
        Preferences.setEmail("demo@onboard.example");
        Preferences.setPassword("demo-pass-1");
        // Left false, as a completed first launch leaves it.
        Preferences.setAuthUiFormPwd(false);
    }

    /**
     * Each call starts a new LandingActivity. Calling it twice in one test shows what a fresh
     * launch reads back from storage.
     */
    ActivityController<LandingActivity> launch() throws InterruptedException {
        ActivityController<LandingActivity> controller = ServerTestSupport.landing();
        drawer = controller.get().findViewById(R.id.drawer_layout);
        // Waits until the sign-in and the listing have finished, so the tests see the settled
        // screen.
        settle(controller.get());
        return controller;
    }

    /** Signs in again, fetches the absent credentials, lists the saved results; swiping the last away shows the empty state. */
    @Test
    public void laterLaunchSignsInAndListsSavedResults() throws Exception {
        // One liveness-only result saved before the launch.
        Preferences.addToKeyList(new JSONObject().put("live", true).put("only_liveness", true));
        LandingActivity landing = launch().get();

        // The credentials, cleared for each test, are fetched again by this sign-in.
        assertEquals("demo-app-id", AppConfig.clientId);
        assertEquals("Version: 2.1.7", landing.version.getText().toString());
        View row = firstRow(landing);
        // One row for each saved result.
        assertEquals(1, landing.fragment.resultsRV.getAdapter().getItemCount());
        assertEquals("Liveness Verified", ((TextView) row.findViewById(R.id.liveness_field)).getText().toString());
        assertEquals(View.GONE, landing.fragment.emptyState.getVisibility());

        // The swipe deletes the result, and the list becomes empty.
        swipeLeft(landing, row);
        assertEquals(View.VISIBLE, landing.fragment.emptyState.getVisibility());
        // The deletion is also written back to storage.
        assertTrue(Preferences.getKeyList().isEmpty());
        // A second launch reads storage again and lists nothing.
        assertEquals(0, launch().get().fragment.resultsRV.getAdapter().getItemCount());
    }

    /** A row bound again, to a liveness-only result without a selfie, keeps neither the face match nor the photo it showed. */
    @Test
    public void reboundRowShowsOnlyItsOwnResult() throws Exception {
        File face = File.createTempFile("selfie", ".jpg");
        face.deleteOnExit();
        // The liveness-only result is added first and the selfie result second. As the assertions
        // show, the selfie result binds at position 0 and the liveness-only one at position 1.
        Preferences.addToKeyList(new JSONObject().put("live", true).put("only_liveness", true));
        Preferences.addToKeyList(new JSONObject().put("selfie_path", ServerTestSupport.selfie(face, ServerTestSupport.SKIN, true, true).getPath())
                .put("live", true).put("isSelfieVerified", true));
        LandingActivity landing = launch().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = landing.fragment.resultsRV.getAdapter();
        // One holder bound twice, as recycling does with a row that scrolls off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(landing.fragment.resultsRV, 0);
        ImageView photo = holder.itemView.findViewById(R.id.face_image);
        TextView faceMatch = holder.itemView.findViewById(R.id.selfie_field);
        adapter.bindViewHolder(holder, 0);
        // The photo is decoded in the background.
        await(() -> photo.getDrawable() != null);
        assertEquals("Face Match Successful", faceMatch.getText().toString());

        adapter.bindViewHolder(holder, 1);
        // Lets any pending load from the first bind finish, so a late photo would still show up
        // here.
        settle(landing);
        assertNull(photo.getDrawable());
        assertEquals("", faceMatch.getText().toString());
        // Index 0 is the left compound drawable, so no icon is left over from the first bind.
        assertNull(faceMatch.getCompoundDrawables()[0]);
    }

    /** Merged reads keep each field's most confident value, so a later, less sure read changes nothing. */
    @Test
    public void mergeKeepsTheMostConfidentRead() throws Exception {
        LandingPresenterImpl presenter = launch().get().presenter;
        // Confidences 0.5, 0.9 and 0.7: "Asha Rao" at 0.9 replaces "Asha" at 0.5. The later "Asa
        // Rao" at 0.7 is below 0.9 and is dropped.
        for (Object[] read : new Object[][] {{"Asha", 0.5}, {"Asha Rao", 0.9}, {"Asa Rao", 0.7}}) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("name", read[0]);
            // The confidence sits under the field name followed by "conf".
            fields.put("nameconf", read[1]);
            presenter.mergeResult(fields);
        }
        assertEquals("Asha Rao", presenter.resultData.get("name"));
    }

    /** Drags the row to the left across the list, as a finger does. */
    static void swipeLeft(LandingActivity landing, View row) {
        // All events share this down time, so they form a single gesture.
        long start = SystemClock.uptimeMillis();
        // Starts at 90% of the row's width, at the row's vertical middle. For a 1000 px row that
        // is x = 900.
        float x = row.getWidth() * 0.9f, y = row.getY() + row.getHeight() / 2f;
        for (int i = 0; i <= 10; i++) {
            // Event 0 is DOWN, 10 is UP, and 1 to 9 are MOVE. This gives eleven events, 16 ms
            // apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each step moves x/10 to the left. For x = 900 the steps are 90 px, ending at x = 0
            // on UP.
            landing.fragment.resultsRV.dispatchTouchEvent(MotionEvent.obtain(start, start + 16 * i, action, x - i * x / 10, y, 0));
        }
        // Lets the swipe animation and the removal finish.
        settle(landing);
    }

    /** A saved document result lists its name and checks; its row opens the details, whose card image opens full screen and closes. */
    @Test
    public void savedResultRowOpensItsDetailsAndFullScreenImage() throws Exception {
        File front = File.createTempFile("front", ".jpg");
        front.deleteOnExit();
        // A PAN result with a card image, which the details screen shows.
        Preferences.addToKeyList(new JSONObject().put("name", "Asha Rao").put("document_name", "PAN").put("pan_no", "ABCDE1234F")
                .put("front_path", card(front, null).getPath()).put("live", true).put("isSelfieVerified", true));
        View row = firstRow(launch().get());
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Face Match Successful", ((TextView) row.findViewById(R.id.selfie_field)).getText().toString());
        assertEquals("Liveness Verified", ((TextView) row.findViewById(R.id.liveness_field)).getText().toString());

        row.performClick();
        // The details screen is built from the intent that the row click started.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The rows helper gives label=value pairs, and the name is shown in upper case.
        assertEquals(Arrays.asList("Name=ASHA RAO", "Pan Number=ABCDE1234F"), rows(details, R.id.tl_results));
        View fullScreen = details.findViewById(R.id.fl_full_screen_view);
        ImageView preview = details.findViewById(R.id.iv_preview);
        details.findViewById(R.id.front_image).performClick();
        // The full-screen preview is decoded in the background.
        await(() -> preview.getDrawable() != null);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        details.findViewById(R.id.image_close).performClick();
        // Runs the closing step that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fullScreen.getVisibility());
    }

    @Test
    public void laterLaunchWithStalePasswordGoesBackToForm() throws Exception {
        // The stored password no longer matches, so this sign-in fails.
        Preferences.setPassword("changed");
        LandingActivity landing = launch().get();

        // The landing screen finishes and sends the user back to the sign-in form.
        assertTrue(landing.isFinishing());
        assertEquals(FormActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The menu lists the country's documents, opens and closes with the overlay, and hands a pick to
     * the fragment. Open on a phone, a row shows its whole title on one line.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floatingMenuListsDocumentsAndHandsOnPick() throws Exception {
        // No country code is stored, so the menu shows India's documents.
        LandingActivity landing = launch().get();
        ViewGroup rows = (ViewGroup) landing.floatingActionMenu.getChildAt(0);
        assertEquals(Countries.indiaDocuments.length, rows.getChildCount());
        // Passport is the fourth row in India's document order. Each row holds a title and then an
        // icon.
        ViewGroup passport = (ViewGroup) rows.getChildAt(3);
        TextView title = (TextView) passport.getChildAt(0);
        assertEquals(DocumentType.PASSPORT.getTitle(), title.getText().toString());
        assertEquals(R.drawable.ic_fab_passport, image((ImageView) passport.getChildAt(1)));

        landing.floatingActionMenu.performClick();
        settle(landing);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, title.getLineCount());
        // The title's text width, after padding, must fit the measured title, so the title is not
        // clipped.
        assertTrue(title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight() >= title.getPaint().measureText(DocumentType.PASSPORT.getTitle()));
        assertEquals(View.VISIBLE, landing.overlay.getVisibility());
        // Tapping the overlay closes the menu and hides the overlay.
        landing.overlay.performClick();
        settle(landing);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, landing.overlay.getVisibility());

        landing.floatingActionMenu.performClick();
        settle(landing);
        // A pick closes the menu, hands the type to the fragment and starts the document screen.
        passport.performClick();
        settle(landing);
        assertEquals(DocumentType.PASSPORT, landing.fragment.documentType);
        assertEquals(View.GONE, landing.overlay.getVisibility());
        assertEquals(HVDocsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pick in the country drawer closes it, sets the flag, stores the code and switches the region. */
    @Test
    public void countryDrawerSwitchesRegion() throws Exception {
        LandingActivity landing = launch().get();
        assertEquals(Region.India, LiveConstants.region);
        // The flag opens the drawer on the end side.
        landing.countrySelection.performClick();
        settle(landing);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(Countries.countries.length, landing.listView.getCount());
        // Vietnam is the second country entry, with its flag as the first child.
        View vietnam = landing.listView.getChildAt(1);
        assertEquals(R.drawable.ic_vietnam, image((ImageView) ((ViewGroup) vietnam).getChildAt(0)));

        // Clicks position 1 with id 1, which is Vietnam.
        landing.listView.performItemClick(vietnam, 1, 1);
        settle(landing);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(R.drawable.ic_vietnam, image(landing.countrySelection));
        assertEquals("vi", Preferences.getCountryCode());
        // The menu is rebuilt with Vietnam's documents.
        assertEquals(Countries.vietnamDocuments.length, ((ViewGroup) landing.floatingActionMenu.getChildAt(0)).getChildCount());
        assertEquals(Region.AsiaPacific, LiveConstants.region);
        // The base URL follows the region switch.
        assertEquals("https://apac.faceid.api.example/v1/", ApiConfig.baseUrl);
    }

    /** A Vietnamese ID, whose ratio is unset, picked after a passport gets the card's own frame, not the passport's. */
    @Test
    public void pickWithoutRatioGetsTheCardFrame() throws Exception {
        // Vietnam is stored, so the menu lists its documents.
        Preferences.setCountryCode("vi");
        LandingActivity landing = launch().get();
        // The passport is picked first, so a ratio left over from it would show up on the ID.
        for (DocumentType pick : new DocumentType[] {DocumentType.PASSPORT_OTHER, DocumentType.VIETNAMESE_NID}) {
            landing.toggleFloatingMenu();
            landing.floatingActionMenu.findViewWithTag(pick).performClick();
            settle(landing);
        }
        // HVDocsActivity keeps the last capture configuration in a static field.
        DocCapture config = ReflectionHelpers.getStaticField(HVDocsActivity.class, "docConfig");
        assertEquals(DocumentType.VIETNAMESE_NID.getTitle(), config.getTitleText());
        // A delta of 0 demands this exact ratio.
        assertEquals(0.625f, config.getDocType().getAspectRatio(), 0);
    }

    /** Each entry of the left drawer starts its screen or intent, and the drawer closes. */
    @Test
    public void leftDrawerEntriesStartTheirIntents() throws Exception {
        LandingActivity landing = launch().get();
        // The intents are recorded in this order and checked by index below.
        int[] entries = {R.id.nav_faq, R.id.nav_github, R.id.nav_invite, R.id.nav_mailus, R.id.nav_website};
        Intent[] started = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Each entry closes the drawer, so it is opened again for every pick.
            landing.hamdIcon.performClick();
            settle(landing);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            landing.findViewById(entries[i]).performClick();
            settle(landing);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // getNextStartedActivity removes the intent it returns, so each pass gets its own.
            started[i] = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PrivacyPolicyActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started[1].getAction());
        assertTrue(started[1].getDataString().startsWith("https://github.com/"));
        assertEquals(Intent.ACTION_SEND, started[2].getAction());
        assertTrue(started[2].getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        assertEquals(Intent.ACTION_CHOOSER, started[3].getAction());
        // The mail intent is wrapped in the chooser's EXTRA_INTENT.
        Intent mail = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://vendor.example/", started[4].getDataString());
    }

    /** With no Play Store the update check finds nothing to install, on create and on resume; the screen stays usable. */
    @Test
    public void updateCheckWithoutPlayStoreLeavesScreenUsable() throws Exception {
        ActivityController<LandingActivity> controller = launch();
        // Pause and resume run the check once more.
        controller.pause().resume();
        settle(controller.get());

        // Play Core asked on create and on each resume; with no Play Store each answer is error -9, no update
        assertEquals(3, ShadowLog.getLogsForTag("PlayCore").stream().filter(log -> log.msg.endsWith("onError(-9)")).count());
        // No update flow was launched.
        assertNull(shadowOf(controller.get()).getLastIntentSenderRequest());
        assertFalse(controller.get().isFinishing());
        controller.get().floatingActionMenu.performClick();
        settle(controller.get());
        // The menu still opens after the failed checks.
        assertTrue(controller.get().menuOpen);
    }
}
