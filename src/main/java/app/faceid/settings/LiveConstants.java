/*
 * Process-wide mutable static settings: identifier and token strings, a media directory under
 * external storage, a JPEG quality that defaults to 90, and the selected region and product.
 */
package app.faceid.settings;

import android.os.Environment;

import app.faceid.model.Region;
import app.faceid.model.Product;

public class LiveConstants {
    public static String clientId;
    public static String licenseKey;
    public static String deviceId;
    public static String userId;
    public static String token;
    public static String mediaDirectory = Environment.getExternalStorageDirectory() + "/hyperlive";
    public static int jpegQuality = 90;
    public static Region region;
    public static Product product;
}
