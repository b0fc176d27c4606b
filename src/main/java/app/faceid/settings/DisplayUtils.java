/*
 * Static helpers that map document-type and liveness-mode enums to fixed names and read the
 * default display's usable size and its full physical size, which isLandscape compares by height.
 */
package app.faceid.settings;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.analytics.CrashReporter;
import app.faceid.model.CaptureMode;
import app.faceid.model.DocCapture;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

public class DisplayUtils {
    private static final String TAG = "b.a.d.f.g";
    private static final ArrayList<String> REQUIRED_PERMISSIONS = new ArrayList<>(Arrays.asList(new String[]{"android.permission.CAMERA"}));
    public static int threshold = 95;

    /**
     * Returns an empty string for null or for any type other than the four listed; the checks use
     * ==, so null does not throw.
     */
    public static String documentName(DocCapture.DocType docType) {
        if (docType == DocCapture.DocType.CARD) {
            return "CARD";
        }
        if (docType == DocCapture.DocType.PASSPORT) {
            return "PASSPORT";
        }
        if (docType == DocCapture.DocType.A4) {
            return "A4";
        }
        return docType == DocCapture.DocType.OTHER ? "OTHER" : "";
    }

    /**
     * Only NONE and TEXTURELIVENESS have names; any other mode, or null, yields an empty string.
     */
    public static String livenessModeName(CaptureMode.LivenessMode livenessMode) {
        if (livenessMode == CaptureMode.LivenessMode.NONE) {
            return "NONE";
        }
        return livenessMode == CaptureMode.LivenessMode.TEXTURELIVENESS ? "TEXTURELIVENESS" : "";
    }

    /**
     * True whenever the usable height is below the physical height, for example 1794 against 1920;
     * below API 14 the real size stays 0, so this is false.
     */
    public static boolean isLandscape(Context context) {
        return getDisplaySize(context).y < getRealDisplaySize(context).y;
    }

    public static Point getDisplaySize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }

    /**
     * On API 17 and above the platform getRealSize fills the point; on 14 to 16 the raw-size
     * methods are called by reflection, and reflection failures are logged and reported; then, and
     * below 14, the point stays at 0 by 0.
     */
    public static Point getRealDisplaySize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                point.x = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(defaultDisplay, new Object[0])).intValue();
                point.y = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(defaultDisplay, new Object[0])).intValue();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                Log.e(TAG, e.getMessage());
                CrashReporter.reportMessage(e);
            }
        }
        return point;
    }
}
