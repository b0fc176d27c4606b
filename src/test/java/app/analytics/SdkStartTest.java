package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.faceid.StringResources;
import app.faceid.model.Region;
import app.faceid.model.SdkListener;
import app.faceid.settings.LiveConstants;
import co.belrabex.onboard.R;
import co.belrabex.onboard.modules.auth.FormActivity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.sentry.core.Sentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /** A sign-in on the shared credentials configures the SDK and starts its analytics and crash reporter. */
    @Test
    public void signInStartsSdkWithSharedCredentials() {
        Application app = ApplicationProvider.getApplicationContext();
        FormActivity form = Robolectric.buildActivity(FormActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.name)).setText("Tess");
        ((TextView) form.findViewById(R.id.username)).setText("tester@lab.example");
        ((TextView) form.findViewById(R.id.password)).setText("tester-pass-2");
        form.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("shared-app-id", LiveConstants.baseUrl);
        assertEquals("shared-app-key", LiveConstants.licenseKey);
        assertEquals(Region.India, LiveConstants.settingsModel);
        assertEquals(SdkListener.FACEID, LiveConstants.modelConfig);
        assertSame(MixpanelAPI.getInstance(app, app.getString(StringResources.mix_panel_token)), AnalyticsLogger.mixpanel);
        assertTrue(CrashReporter.sentryActive && Sentry.isEnabled());
        Sentry.configureScope(scope -> assertEquals("shared-app-id", scope.getUser().getId()));
    }
}
