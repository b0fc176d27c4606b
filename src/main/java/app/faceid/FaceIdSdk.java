/*
 * Holds the SDK's global flags and the one setup call that stores the credentials, region and
 * product in LiveConstants. The network code reads them later for request headers and response
 * signatures. initialize must run before any capture: until then the credentials are unset,
 * requests carry none and signature checks return false.
 */
package app.faceid;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.faceid.model.Region;
import app.faceid.model.Product;
import app.faceid.settings.LiveConstants;
import co.belrabex.hypersnapsdk.helpers.S3FetchHelper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * SDK entry point and global switches.
 */
public class FaceIdSdk {
    /**
     * When true, only failure events are sent to analytics.
     */
    public static boolean failureEventsOnly;
    /**
     * Set once initialize has run; analytics are sent only while it is true.
     */
    public static boolean initialized;
    /**
     * When true, raw response bodies are added to the result metadata.
     */
    public static boolean debugEnabled;

    /**
     * Stores the credentials (the client id names the remote config file), region and product,
     * then starts analytics, crash reporting and the remote config fetch.
     */
    public static void initialize(Context context, String clientId, String clientSecret, Region region, Product product) {
        LiveConstants.clientId = clientId;
        LiveConstants.licenseKey = clientSecret;
        LiveConstants.region = region;
        LiveConstants.product = product;
        // The flag is set before analytics start, so events logged during the following setup
        // steps are already sent.
        initialized = true;
        // The analytics token is read from the app's string resources; a missing resource throws
        // here, after the credentials are already stored.
        AnalyticsLogger.setMixpanel(MixpanelAPI.getInstance(context, context.getString(StringResources.mix_panel_token)));
        CrashReporter.init(context, clientId, context.getPackageName());
        S3FetchHelper.startFetch(context);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
