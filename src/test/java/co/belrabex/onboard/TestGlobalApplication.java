/*
 * Resets the static client credentials on every Robolectric test start, before the real
 * application start-up runs.
 */
package co.belrabex.onboard;

import co.belrabex.onboard.util.AppConfig;

/**
 * Robolectric runs every test with this application (Test + the manifest's application name), so
 * each test starts as a new process does: with no credentials in memory, whatever the last test
 * fetched.
 */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        AppConfig.clientId = "";
        AppConfig.clientSecret = "";
        // Cleared first, so the start-up in super.onCreate already sees the reset values.
        super.onCreate();
    }
}
