/*
 * Sets up process-wide state when the app starts. It stores itself as the static instance,
 * initializes Preferences and installs a font-applying ViewPump interceptor, which BaseActivity's
 * wrapped contexts pick up. It also registers the Mixpanel client with Analytics. It then
 * initializes the FaceId SDK and picks the API base URL from the stored country code, but only
 * when AppConfig already holds a client id.
 */
package co.belrabex.onboard;

import androidx.multidex.MultiDexApplication;

import app.faceid.FaceIdSdk;
import app.faceid.model.Product;
import app.faceid.model.Region;

import co.belrabex.onboard.analytics.Analytics;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class GlobalApplication extends MultiDexApplication {

  private static GlobalApplication instance;

  public static GlobalApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned first so that getInstance, used below for SDK initialization, returns this object.
    instance = this;
    // Must run before the Preferences reads further down.
    Preferences.initialize(this);
    ViewPump.Builder builder = ViewPump.builder();
    builder.addInterceptor(
        new CalligraphyInterceptor(
            new CalligraphyConfig.Builder()
                .setDefaultFontPath("SFProDisplay-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()));
    ViewPump.init(builder.build());
    Analytics.setMixpanel(
        MixpanelAPI.getInstance(this, this.getResources().getString(R.string.token)));//analytics
    FaceIdSdk.setDebugEnabled(true);
    // get user's selected country code
    String countryCode = Preferences.getCountryCode();
    // With an empty client id, neither the SDK nor the base URL is set here, so ApiConfig keeps
    // whatever baseUrl it already holds.
    if (!(AppConfig.clientId.isEmpty())) {
      // initialize FaceId sdk
      if (countryCode.equals("in")) {
        FaceIdSdk.initialize(
            GlobalApplication.getInstance(),
            AppConfig.clientId, AppConfig.clientSecret,
            Region.India, Product.FACEID);
        ApiConfig.useIndiaUrl();
        // For "in" users whose stored email contains this substring, the India URL is replaced by
        // the APAC one, while the SDK stays on the India region.
        if (Preferences.getEmail().contains("examplecorp")) {
          ApiConfig.useApacUrl();
        }
      } else {
        FaceIdSdk.initialize(
            GlobalApplication.getInstance(),
            AppConfig.clientId,
            AppConfig.clientSecret,
            Region.AsiaPacific, Product.FACEID);
        ApiConfig.useApacUrl();
      }
    }
  }
}
