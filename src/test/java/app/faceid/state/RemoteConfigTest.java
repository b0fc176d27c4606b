/*
 * Checks that signing in starts S3FetchHelper as a service. It also checks that running this
 * service fetches the client config, enables the shared branding flag and reports to ConfigStore's
 * listener. Robolectric only records the start, so the test takes the recorded intent and builds
 * the service from it twice: once with the configured base URL and once with an unreachable host.
 * The base URL, the listener and the flag are static or singleton state, so reset puts back the
 * values captured when the instance was built.
 */
package app.faceid.state;

import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.faceid.model.ApiError;
import co.belrabex.hypersnapsdk.helpers.S3FetchHelper;
import co.belrabex.hypersnapsdk.helpers.SharedFlag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's remote config, fetched by the service FaceIdSdk.initialize starts, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    final Application app = ApplicationProvider.getApplicationContext();
    final String configUrl = S3FetchHelper.baseUrl;
    final boolean branding = SharedFlag.getInstance().getEnabled();

    @After
    public void reset() {
        S3FetchHelper.baseUrl = configUrl;
        ConfigStore.getInstance().configListener = null;
        SharedFlag.getInstance().setEnabled(branding);
    }

    /** The client's config sets the branding flag and tells the listener; a failed fetch tells it code 12. */
    @Test
    public void sdkStartFetchesTheClientConfig() throws Exception {
        List<ApiError> errors = new CopyOnWriteArrayList<>();
        List<Boolean> outcomes = new CopyOnWriteArrayList<>();
        // Both lists are copy-on-write, because the listener may run on the fetch's thread while
        // await reads them.
        ConfigStore.getInstance().configListener = (error, success) -> {
            errors.add(error);
            outcomes.add(success);
        };
        // The flag is cleared first, so a true afterwards can only come from the fetched config.
        SharedFlag.getInstance().setEnabled(false);
        signIn("demo@onboard.example", "in");
        // The next recorded service start must be the fetch service. Its intent is kept so it can
        // be reused for both runs.
        Intent fetch = shadowOf(app).getNextStartedService();
        assertEquals(S3FetchHelper.class.getName(), fetch.getComponent().getClassName());

        // Creates the service and calls startCommand with flags 0 and start id 1. The fetch
        // answers asynchronously, so await polls the listener's list.
        Robolectric.buildService(S3FetchHelper.class, fetch).create().startCommand(0, 1);
        await(() -> outcomes.size() == 1);
        assertNull(errors.get(0));
        assertTrue(outcomes.get(0));
        assertTrue(SharedFlag.getInstance().getEnabled());

        // The second run reuses the same intent, but its host cannot be resolved, so the listener
        // hears code 12 and false.
        S3FetchHelper.baseUrl = "https://unknown-host.example/config/";
        Robolectric.buildService(S3FetchHelper.class, fetch).create().startCommand(0, 1);
        await(() -> outcomes.size() == 2);
        assertEquals(12, errors.get(1).getCode());
        assertEquals(false, outcomes.get(1));
    }
}
