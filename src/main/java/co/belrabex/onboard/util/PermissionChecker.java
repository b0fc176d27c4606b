/*
 * Finds every permission the app's manifest requests and asks the user for those not yet granted.
 * checkAndRequestPermissions must run first, because it stores the activity that
 * getRequestedPermissions reads.
 */
package co.belrabex.onboard.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private Activity activity;

    /**
     * Any failure is swallowed and yields an empty list, including a null activity or a package
     * that requests no permissions. An empty list makes checkAndRequestPermissions return true.
     */
    public List<String> getRequestedPermissions() {
        List<String> list = new ArrayList<>();
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;

            for (String s: permissions) {
                list.add(s);
            }

        } catch (Exception e) {

        }
        return list;
    }
    /**
     * Checks if the permissions are present already, if not it requests them
     * @return true if permissions are already there, else false
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        // Stored before the lookup below, which reads this field.
        this.activity = activity;

        // Below Android 6.0 permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = getRequestedPermissions();
            final int APP_PERMISSION_REQUEST_CODE = 1212;
            List<String> perms = new ArrayList<>();
            for (String p: permissions) {
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(p);
                }
            }

            // The grant result arrives later in the activity's onRequestPermissionsResult with
            // request code 1212; returning false tells the caller to wait for it.
            if (!perms.isEmpty()) {
                ActivityCompat
                        .requestPermissions(activity, perms.toArray(new String[perms.size()]), APP_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }
}
