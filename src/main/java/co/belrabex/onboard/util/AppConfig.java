/*
 * Process-wide static settings; Utils.initSdk reads clientId and clientSecret when it initializes
 * FaceIdSdk.
 */
package co.belrabex.onboard.util;

import android.os.Environment;

public class AppConfig {
    public static boolean debugMode = false;

    public static String storageDirectory = Environment.getExternalStorageDirectory() + "/hyperlive";
    public static int imageQuality = 90;

    public static String clientId = "";
    public static String clientSecret = "";
}
