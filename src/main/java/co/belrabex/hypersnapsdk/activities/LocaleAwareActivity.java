package co.belrabex.hypersnapsdk.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Collections;
import java.util.Locale;

import app.faceid.core.IdRes;
import app.faceid.settings.PermissionHelper;
import app.sdk.faceid.registry.ActivityRegistry;
import co.belrabex.hypersnapsdk.helpers.FaceCaptureStrings;

/**
 * Base activity that reapplies the current locale and reloads capture strings on create and
 * resume. It also offers a lookup of the last known location, and for the capture screens their
 * instruction page and the camera permission that come before the camera.
 */
public class LocaleAwareActivity extends AppCompatActivity {

    private static final String TAG = "co.belrabex.hypersnapsdk.activities.c";
    LocationCallback locationCallback;
    FusedLocationProviderClient locationClient;
    /** True once the capture screen's camera may run: its instruction page passed and the permission granted. */
    boolean cameraAllowed;

    public interface LocationResultListener {

        void onLocationReceived(Location location);
    }

    /**
     * Used on API 24 and later. Returns a derived context carrying the locale, so callers must use
     * the returned context.
     */
    private Context createLocalizedContext(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Used below API 24. Updates the given context's resources in place and returns that same
     * context.
     */
    private Context applyLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.locale = locale;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return context;
    }

    /**
     * On N and later this takes the first, primary entry of the locale list.
     */
    Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * The success listener is bound to this activity, so it is dropped once the activity stops.
     * NoClassDefFoundError is caught so the activity still runs when the Play Services location
     * classes are absent.
     */
    void requestLocation(LocationResultListener listener) {
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // The location may be null when no fix is cached. The listener receives it as is.
            locationClient.getLastLocation().addOnSuccessListener(this, location -> listener.onLocationReceived(location));

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(2000);
            locationCallback = new LocationUpdateCallback(this, listener);
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Shows the capture screen's instruction page when asked to; its proceed button hides it and
     * allows the camera. Without the page the camera is allowed at once.
     */
    void showInstructionsFirst(boolean show) {
        if (!show) {
            allowCamera();
            return;
        }
        View page = findViewById(IdRes.instructions_page);
        page.setVisibility(View.VISIBLE);
        findViewById(IdRes.instructions_proceed).setOnClickListener(v -> {
            page.setVisibility(View.GONE);
            allowCamera();
        });
    }

    /**
     * Asks for the camera permission when it is missing (the answer arrives with request code
     * 1212); with it, the camera starts now if the screen shows, else on resume.
     */
    void allowCamera() {
        cameraAllowed = new PermissionHelper().requestMissingPermissions(this, Collections.singletonList(Manifest.permission.CAMERA));
        if (cameraAllowed && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) startCamera();
    }

    /** Starts the capture screen's camera; the capture screens override it. */
    void startCamera() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) allowCamera();
    }

    public Context wrapContext(Context context) {
        Locale locale;
        locale = getLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(context, locale);
        } else {
            applyLocale(context, locale);
            return context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceCaptureStrings.reloadStrings(this);
        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is set only after requestLocation has run, so it can still be null here.
        if (locationClient != null)
            locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (locationClient != null)
            locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wrapContext(this);
        // This runs on every resume, not only in onCreate, so strings follow a locale change made
        // while paused.
        FaceCaptureStrings.reloadStrings(this);
        if (cameraAllowed) startCamera();
    }
}
