/*
 * Runs the country-selection screen. The test taps two country tags and checks that only the last
 * tap keeps a tick. After Next, it checks the stored code and starts the landing screen from the
 * intent that was sent, so that screen reads the choice as a real launch would.
 */
package co.belrabex.onboard.modules.countryselection;

import static co.belrabex.onboard.ServerTestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import co.belrabex.onboard.R;
import co.belrabex.onboard.modules.landingscreen.LandingActivity;
import co.belrabex.onboard.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

    /** A tap ticks that country alone; Next stores its code and the landing screen shows its flag. */
    @Test
    public void tickedCountryIsStoredAndFlaggedOnLanding() {
        // Used to read which activity the screen started.
        Application app = ApplicationProvider.getApplicationContext();
        Preferences.setAuthUiFormPwd(false); // as the sign-in before this screen leaves it
        CountrySelectionActivity screen = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();

        // The country views are found by their lower-case tags.
        screen.getWindow().getDecorView().findViewWithTag("india").performClick();
        screen.getWindow().getDecorView().findViewWithTag("vietnam").performClick();
        // Tapping Vietnam clears India's tick; the image helper compares drawable resource ids.
        assertEquals(R.drawable.ic_country_selection_empty, image(screen.findViewById(R.id.selected_india)));
        assertEquals(R.drawable.ic_matched_tick, image(screen.findViewById(R.id.selected_vietnam)));

        screen.next.performClick();
        // Runs what the click posted before the stored code is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Vietnam's stored code is "vi".
        assertEquals("vi", Preferences.getCountryCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the landing screen sees exactly what the country
        // screen passed on.
        Activity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        assertEquals(R.drawable.ic_vietnam, image(landing.findViewById(R.id.country_selection)));
    }
}
