/*
 * Supplies the options that CrashReporter.init passes to SentryAndroid. configure casts them to
 * the Android subtype, so any other options type throws ClassCastException, and then sets the DSN
 * and the release name.
 */
package app.analytics;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.core.Sentry;
import io.sentry.core.SentryOptions;

final class SentryOptionsConfig implements Sentry.OptionsConfiguration {
  public void configureSentry(SentryAndroidOptions options) {
    options.setDsn("https://public-key@sentry.vendor.example/1");
    options.setRelease("3.2.6.2");
  }

  @Override
  public void configure(SentryOptions options) {
    configureSentry((SentryAndroidOptions) options);
  }
}
