package co.belrabex.onboard;

import a.n.b_2;

import app.faceid.a_2;
import b.a.d.j.i_2;
import b.a.d.j.j_2;

import co.belrabex.onboard.analytics.Analytics;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import d.a.a.a.f_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class GlobalApplication extends b_2 {

  private static GlobalApplication instance;

  public static GlobalApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first, so the getInstance() calls below get this object; before onCreate runs,
    // getInstance() returns null.
    instance = this;
    // Must come before any Preferences read, including the country code and email reads below.
    Preferences.initialize(this);
    f_2.a_2 builder = f_2.b();
    builder.a(
        new CalligraphyInterceptor(
            new CalligraphyConfig.Builder()
                .setDefaultFontPath("SFProDisplay-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()));
    f_2.b(builder.a());
    Analytics.setMixpanel(
        MixpanelAPI.getInstance(this, this.getResources().getString(R.string.token)));//analytics
    a_2.a(true);
    // get user's selected country code
    String countryCode = Preferences.getCountryCode();
    // The SDK is set up only when a client id is already stored. Otherwise baseUrl keeps its
    // default.
    if (!(AppConfig.clientId.isEmpty())) {
      // initialize FaceId sdk
      if (countryCode.equals("in")) {
        a_2.a(
            GlobalApplication.getInstance(),
            AppConfig.clientId, AppConfig.clientSecret,
            j_2.India, i_2.FACEID);
        ApiConfig.useIndiaUrl();
        // This must stay after useIndiaUrl so that emails containing this string end up on the
        // APAC URL even for India.
        if (Preferences.getEmail().contains("examplecorp")) {
          ApiConfig.useApacUrl();
        }
      } else {
        a_2.a(
            GlobalApplication.getInstance(),
            AppConfig.clientId,
            AppConfig.clientSecret,
            j_2.AsiaPacific, i_2.FACEID);
        ApiConfig.useApacUrl();
      }
    }
  }
}
