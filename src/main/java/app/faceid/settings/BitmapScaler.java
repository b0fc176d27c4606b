/*
 * Groups stateless helpers for the capture screens: turning a bitmap upright from an orientation
 * value, converting dp to pixels, reading screen and status bar sizes, and detecting large
 * screens.
 */
package app.faceid.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

/**
 * Screen metrics and bitmap orientation helpers.
 */
public class BitmapScaler {

    /**
     * Returns the bitmap turned upright for an EXIF orientation value; NORMAL and unknown values
     * give the bitmap itself.
     */
    public static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // Matrix angles turn clockwise on screen, so ROTATE_90 turns a 4000x3000 bitmap into a
        // 3000x4000 one.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            // Transpose and transverse combine a quarter turn with a horizontal mirror applied
            // after it.
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
            // This returns the input instance itself, not a copy, so callers must not treat the
            // result as a separate bitmap.
            default: return bitmap;
        }
        // filter=true smooths the transformed pixels; the input bitmap is kept, and freeing it is
        // left to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The shorter screen side in pixels; face widths are measured against it.
     */
    public static int getReferenceSize() {
        // On a 1080x2340 display this gives 1080 in either orientation.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getScreenWidth() {
        // Reads Resources.getSystem, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height in pixels, or 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, which selects the 0 result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; LARGE and XLARGE both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
