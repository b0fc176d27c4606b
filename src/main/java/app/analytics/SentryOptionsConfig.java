package app.analytics;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.core.Sentry;
import io.sentry.core.SentryOptions;

final class SentryOptionsConfig implements Sentry.OptionsConfiguration {
  public void configureSentry(SentryAndroidOptions options) {
    // No crash-report project is configured here. An empty DSN keeps Sentry off; the placeholder
    // DSN it replaces failed Sentry's parsing and with it FaceIdSdk.initialize.
    options.setDsn("");
    options.setRelease("3.2.6.2");
  }

  @Override
  public void configure(SentryOptions options) {
    // The cast relies on SentryAndroid.init passing SentryAndroidOptions; plain SentryOptions
    // would throw ClassCastException.
    configureSentry((SentryAndroidOptions) options);
  }
}
