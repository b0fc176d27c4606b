/*
 * Finds the launcher activity through the package manager, as the manifest declares it, instead of
 * naming the class. It starts that activity with the launcher intent, running only onCreate. It
 * then checks that on a first launch, with fresh preferences, the activity finishes at once and
 * its next started activity is FormActivity.
 */
package co.belrabex.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import co.belrabex.onboard.modules.auth.FormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The manifest's launcher activity starts, and a first launch hands over to the sign-in form. */
    @Test
    public void launcherFromManifestOpensSignInOnFirstLaunch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // This is null when no MAIN/LAUNCHER activity is declared in the app's package.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull(launcher);
        // asSubclass throws if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        // a device runs no onResume for an activity that finishes in onCreate
        Activity landing = Robolectric.buildActivity(cls, main).create().get();

        // Finishing in onCreate is the hand-over, and the started intent must name the form.
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
    }
}
