/*
 * Reports whether the device lacks the camera-flash system feature, so callers can skip torch
 * calls where there is no flash.
 */
package app.sdk.camera.utils.device;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Camera capability checks.
 */
public class DeviceCheck {
    /**
     * True when the device has no camera flash, so the torch must not be switched on.
     */
    public static boolean lacksFlash(Activity activity) {
        return !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
