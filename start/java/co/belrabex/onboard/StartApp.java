/*
 * Walks the app's screens under Robolectric: start resolves the launcher activity, then loops over
 * launching each intent, answering its permission request, acting on command-line properties, and
 * taking the next started intent that belongs to the app. Each step ends with settle, so work the
 * app posts to the main looper has run before the next intent is read. The loop stops when no app
 * intent remains, and the last activity still open is reported and drawn.
 */
package co.belrabex.onboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import co.belrabex.onboard.modules.auth.FormActivity;
import co.belrabex.onboard.modules.countryselection.CountrySelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a device would (not a test; the README's start command runs it): launches the
 * manifest's launcher activity, builds each activity the app starts in turn, grants the
 * permissions it asks for as a user tapping Allow, then prints the screen showing and saves a
 * picture of it. With -Dstart.email and -Dstart.password (and -Dstart.name) it fills the sign-in
 * form and taps Next; with -Dstart.country (a tag of the country screen, e.g. india) it picks
 * that country and taps Next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void start() throws Exception {
        // setPackage limits the launcher lookup to this app, so resolveActivity returns the
        // manifest's own launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The explicit class name gives the intent the component that launch reads through
        // getComponent.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity showing = null;
        while (intent != null) {
            Activity activity = launch(intent);
            act(activity);
            // An activity that has finished, in onCreate or after its act step, is not kept, so
            // showing ends as the last screen still open.
            if (!activity.isFinishing()) showing = activity;
            intent = nextAppIntent();
        }
        // Only the latest toast is printed, whichever screen showed it.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Showing: " + showing.getClass().getName());
        // The picture is named after the activity's class, for example FormActivity.png in
        // target/start when start.out is unset.
        save(showing, new File(System.getProperty("start.out", "target/start"), showing.getClass().getSimpleName() + ".png"));
    }

    /** Builds the activity; one that finishes in onCreate gets no more, as on a device. */
    Activity launch(Intent intent) throws Exception {
        // Every intent reaching here has an explicit component, either set in start or checked in
        // nextAppIntent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        // A finished activity is left created only, since a device would not run its later
        // lifecycle steps either.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        settle();
        System.out.println("Started: " + cls.getName() + (controller.get().isFinishing() ? " (finished in onCreate)" : ""));
        // The request is read after settle, so a permission asked for during resume or in posted
        // work is answered too.
        grantRequestedPermissions(controller.get());
        return controller.get();
    }

    /** Answers a permission request as a user tapping Allow. */
    void grantRequestedPermissions(Activity activity) throws Exception {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        // The permissions are granted in the app's shadow first, so checks made from inside the
        // callback see them as granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The callback is called directly with every result set to PERMISSION_GRANTED, as the
        // system does after Allow.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("Granted: " + String.join(", ", request.requestedPermissions));
        settle();
    }

    /** What the user given on the command line types and taps. */
    void act(Activity activity) throws Exception {
        String email = System.getProperty("start.email"), country = System.getProperty("start.country");
        // Only the sign-in form with start.email set, or the country screen with start.country
        // set, is acted on; every other screen returns before Next is tapped.
        if (activity instanceof FormActivity && email != null) {
            ((TextView) activity.findViewById(R.id.name)).setText(System.getProperty("start.name", "Start"));
            ((TextView) activity.findViewById(R.id.username)).setText(email);
            ((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("start.password", ""));
        } else if (activity instanceof CountrySelectionActivity && country != null) {
            // The tag is looked up from the decor view, so the country view may sit anywhere in
            // the window.
            activity.getWindow().getDecorView().findViewWithTag(country).performClick();
        } else {
            return;
        }
        // Both screens have the R.id.next button, which is tapped after filling or picking.
        activity.findViewById(R.id.next).performClick();
        settle();
    }

    /** The next started intent for one of the app's own activities; others (a browser, a chooser) are printed and left. */
    Intent nextAppIntent() {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so foreign intents are dropped
        // and cannot be read again.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) return next;
            // Robolectric records a permission request as a started activity with this action, and
            // grantRequestedPermissions has already answered it.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) continue; // answered above
            System.out.println("Left to the system: " + next);
        }
        return null;
    }

    /**
     * Runs posted work and a second of the main looper's clock in 16 ms frames. The app's own steps
     * (sign-in, credentials, the screens it starts) all run there; the one it hands to a background
     * thread, loading a new user's saved results, shows nothing.
     */
    static void settle() {
        // Sixty frames of 16 ms make 960 ms of looper time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window is laid out at a fixed 1080 x 1920, so the saved picture has that size
        // whatever the shadow display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // ARGB_8888 keeps full colour and transparency for the lossless PNG; PNG ignores the
        // quality of 100 passed below.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs lets start.out name a folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file.getAbsolutePath());
    }
}
