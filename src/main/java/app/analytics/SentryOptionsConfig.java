package app.analytics;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.core.Sentry;
import io.sentry.core.SentryOptions;

final class SentryOptionsConfig implements Sentry.OptionsConfiguration {
  public void configureSentry(SentryAndroidOptions options) {
    options.setDsn("https://YOUR_PUBLIC_KEY@YOUR_ORG.ingest.sentry.io/YOUR_PROJECT_ID");
    options.setRelease("3.2.6.2");
  }

  @Override
  public void configure(SentryOptions options) {
    // The cast relies on SentryAndroid.init passing SentryAndroidOptions; plain SentryOptions
    // would throw ClassCastException.
    configureSentry((SentryAndroidOptions) options);
  }
}
