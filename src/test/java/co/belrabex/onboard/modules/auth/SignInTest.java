package co.belrabex.onboard.modules.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.faceid.model.Region;
import app.faceid.settings.LiveConstants;
import co.belrabex.onboard.modules.countryselection.CountrySelectionActivity;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    final Application app = ApplicationProvider.getApplicationContext();
    FormActivity form;

    @Before
    public void firstLaunch() {
        form = Robolectric.buildActivity(FormActivity.class).setup().get();
    }

    void next(String name, String email, String password) {
        form.name.setText(name);
        form.username.setText(email);
        form.password.setText(password);
        form.next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next signs in, saves the user's credentials document, starts the SDK and opens the country screen. */
    @Test
    public void signInSavesCredentialsAndOpensCountryScreen() {
        next("Ann", "demo@onboard.example", "demo-pass-1");

        assertEquals("demo-app-id", AppConfig.clientId);
        assertEquals("demo-app-key", LiveConstants.licenseKey);
        assertEquals(Region.India, LiveConstants.settingsModel);
        assertEquals("demo@onboard.example", Preferences.getEmail());
        assertEquals(CountrySelectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndStays() {
        next("Ann", "demo@onboard.example", "wrong");

        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void missingEmailAndNameAsksForName() {
        next("", "", "demo-pass-1");

        assertEquals("Name cannot be empty", form.name.getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
