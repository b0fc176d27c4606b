/*
 * Drives the sign-in form on a first launch. The test fills in name, email and password, clicks
 * Next and runs the main looper. It then checks the static state that sign-in leaves behind:
 * AppConfig and LiveConstants credentials, the analytics and crash-reporter statics, and the
 * stored email. It also checks which activity was started next. Because TestGlobalApplication
 * clears the credentials for each test, a value found in AppConfig afterwards must come from this
 * sign-in.
 */
package co.belrabex.onboard.modules.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.faceid.StringResources;
import app.faceid.model.Region;
import app.faceid.model.Product;
import app.faceid.settings.LiveConstants;
import co.belrabex.onboard.modules.countryselection.CountrySelectionActivity;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.sentry.core.Sentry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Robolectric's application, also used to read the activities that were started and the string
     * resources.
     */
    final Application app = ApplicationProvider.getApplicationContext();
    FormActivity form;

    @Before
    public void firstLaunch() {
        // setup() takes the form through create, start, resume and visible, so its views can be
        // clicked at once.
        form = Robolectric.buildActivity(FormActivity.class).setup().get();
    }

    /**
     * Fills all three fields and clicks Next. It then idles the main looper, so every task the
     * click queued has run before the assertions.
     */
    void next(String name, String email, String password) {
        form.name.setText(name);
        form.username.setText(email);
        form.password.setText(password);
        form.next.performClick();
        // Without this, work posted by the click would still be pending, and no toast or started
        // activity could be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Next signs in and saves the credentials (the shared document, as this user has none of their
     * own) before the country screen opens; they configure the SDK, which starts its analytics and
     * crash reporter. Debug mode stays off.
     */
    @Test
    public void signInSavesCredentialsStartsSdkAndOpensCountryScreen() {
        form.name.setText("Tess");
        form.username.setText("tester@lab.example");
        form.password.setText("tester-pass-2");
        form.next.performClick();
        // Runs queued tasks one at a time and stops as soon as an activity is started. This lets
        // the credentials be checked at that moment, not after all the remaining work.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (shadowOf(app).peekNextStartedActivity() == null && !looper.isIdle()) looper.runOneTask();
        // The client id is already set when the country screen is started.
        assertEquals("shared-app-id", AppConfig.clientId);
        // Drains the rest of the queue, including the SDK set-up checked below.
        looper.idle();

        assertFalse(AppConfig.debugMode);
        assertEquals("shared-app-id", LiveConstants.clientId);
        assertEquals("shared-app-key", LiveConstants.licenseKey);
        assertEquals(Region.India, LiveConstants.region);
        assertEquals(Product.FACEID, LiveConstants.product);
        // MixpanelAPI.getInstance returns its cached instance for the app's token, so the same
        // object means the logger was given that instance.
        assertSame(MixpanelAPI.getInstance(app, app.getString(StringResources.mix_panel_token)),
                ReflectionHelpers.getStaticField(AnalyticsLogger.class, "mixpanel"));
        // Both the reporter's own flag and Sentry's global state must show that crash reporting
        // started.
        assertTrue((boolean) ReflectionHelpers.getStaticField(CrashReporter.class, "sentryActive") && Sentry.isEnabled());
        // The Sentry user is identified by the client id.
        Sentry.configureScope(scope -> assertEquals("shared-app-id", scope.getUser().getId()));
        assertEquals("tester@lab.example", Preferences.getEmail());
        assertEquals(CountrySelectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The form closes itself once the next screen is started.
        assertTrue(form.isFinishing());
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndStays() {
        // A failed sign-in shows a toast and starts no activity.
        next("Ann", "demo@onboard.example", "wrong");

        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    /** A blank name stops next, with or without the email and password. */
    @Test
    public void missingNameAsksForNameAndDoesNotSignIn() {
        // An empty email does not stop the name check from reporting.
        next("", "", "demo-pass-1");
        assertEquals("Name cannot be empty", form.name.getError().toString());

        // Clearing the error lets the next assertion prove that it was set again.
        form.name.setError(null);
        // A name made only of spaces counts as blank.
        next(" ", "demo@onboard.example", "demo-pass-1");
        assertEquals("Name cannot be empty", form.name.getError().toString());
        // No toast means no sign-in was attempted and failed.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
