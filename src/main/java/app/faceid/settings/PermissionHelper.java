/*
 * Checks a list of Android permissions against the current grants. It either asks an activity for
 * the missing ones under one shared request code, or splits the list into granted and denied
 * groups without asking.
 */
package app.faceid.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /** The request code of the permission requests, which their answer carries back. */
    public static final int REQUEST_CODE = 1212;

    private Activity activity;

    /**
     * Returns true without a request when every permission is granted or the device is below API
     * 23; otherwise it asks only for the missing ones and returns false, and the answer arrives
     * later through the activity's permission-result callback under REQUEST_CODE.
     */
    public boolean requestMissingPermissions(Activity activity, List<String> list) {
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List missing = new ArrayList();
            for (String permission : list) {
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, (String[]) missing.toArray(new String[missing.size()]), REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks on every API level and keeps the input order; a duplicate permission lands in its
     * list twice.
     */
    public PermissionSplit splitPermissions(Activity activity, List<String> list) {
        ArrayList granted = new ArrayList();
        ArrayList denied = new ArrayList();
        for (String permission : list) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        return new PermissionSplit(granted, denied);
    }

    /**
     * An inner, non-static class, so it can only be built through a PermissionHelper instance.
     */
    public class PermissionSplit {
        public ArrayList<String> denied;
        public ArrayList<String> granted;

        PermissionSplit(ArrayList<String> granted, ArrayList<String> denied) {
            this.denied = denied;
            this.granted = granted;
        }
    }
}
