/*
 * Helpers for decoding, sizing and cropping bitmaps. The crop methods read the region's ltx, lty,
 * rbx and rby values from its JSON form and turn them into pixel positions with the region's own
 * conversion calls, measured against the bitmap's width and height. cropBitmap then widens that
 * box by padding fractions on each side and clamps it to the image. calculateInSampleSize and
 * fitToMaxWidth work only on the nested ImageSize pair and touch no bitmap. Caught failures are
 * logged and sent to the crash reporter, and the caller gets null or an empty list instead of an
 * exception.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.crop.CropRegion;
import app.analytics.CrashReporter;
import app.faceid.model.CaptureMode;

public class BitmapUtils {

    private static final String LOG_TAG = "co.belrabex.hypersnapsdk.helpers.f";

    /**
     * Decodes the file at the given path and returns null when decoding fails or throws, including
     * when memory runs out; the error is logged and reported.
     */
    public static Bitmap decodeBitmapFile(String fileName) {
        Bitmap bitmap = null;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(fileName);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        }

        return bitmap;
    }

    /**
     * Plain mutable pair of width and height; toString gives text such as "640 X 480".
     */
    public static class ImageSize {
        public int width = 0;
        public int height = 0;

        public ImageSize(int w, int h) {
            width = w;
            height = h;
        }

        public String toString() {
            return width + " X " + height;
        }
    }

    /**
     * Returns a power-of-two downsampling factor. It stays 1 unless the image is larger than the
     * request on either side; otherwise it doubles while both halved sides, divided by the factor,
     * are still larger than the request. Example: 4000x3000 against 500x375 halves to 2000x1500,
     * and the factor goes 1, 2, 4. It stops at 4 because 2000/4 = 500 is not above 500.
     */
    public static int calculateInSampleSize(
            ImageSize imageSize, ImageSize reqSize) {
        // Raw height and width of image
        int height = imageSize.height;
        int width = imageSize.width;
        int reqHeight = reqSize.height;
        int reqWidth = reqSize.width;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqSize.height
                    && (halfWidth / inSampleSize) > reqSize.width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Shrinks to maxWidth and keeps the aspect ratio, or keeps the same size when the image is
     * already narrow enough. Multiplying before dividing keeps integer precision, so 1200x900 with
     * a limit of 300 gives 300 x (300*900/1200) = 300x225.
     */
    public static ImageSize fitToMaxWidth(ImageSize imageSize, int maxWidth) {
        int width = imageSize.width;
        int height = imageSize.height;
        int maxHeight = height;
        if (width > maxWidth) {
            maxHeight = maxWidth * height / width;
            width = maxWidth;
        }

        return new ImageSize(width, maxHeight);
    }

    /**
     * Returns the region's box grown by the padding fractions and cut to the image; returns null
     * for a null bitmap or on any exception, including a null region or padding.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, CropRegion cropRegion, CaptureMode cropPadding) {
        if (bitmap == null) {
            return null;
        }

        try {
            JSONObject cropRoiJSON = new JSONObject(cropRegion.json());
            final int ltx = cropRegion.toPixelX(cropRoiJSON.getInt("ltx"), bitmap.getWidth());
            final int lty = cropRegion.toPixelY(cropRoiJSON.getInt("lty"), bitmap.getHeight());
            final int rbx = cropRegion.toPixelX(cropRoiJSON.getInt("rbx"), bitmap.getWidth());
            final int rby = cropRegion.toPixelY(cropRoiJSON.getInt("rby"), bitmap.getHeight());

            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            int width = rbx - ltx;
            int height = rby - lty;

            float paddedTop = 0;
            float paddedBottom = 0;
            float paddedLeft = 0;
            float paddedRight = 0;

            // Each padding is a fraction of the box's own height or width, and only positive
            // values apply; e.g. a box 200 px wide with a left padding of 0.1 moves the left edge
            // out by 20 px.
            if (cropPadding.topPadding() > 0) {
                paddedTop = height * cropPadding.topPadding();
            }

            if (cropPadding.bottomPadding() > 0) {
                paddedBottom = height * cropPadding.bottomPadding();
            }

            if (cropPadding.leftPadding() > 0) {
                paddedLeft = width * cropPadding.leftPadding();
            }

            if (cropPadding.rightPadding() > 0) {
                paddedRight = width * cropPadding.rightPadding();
            }

            // The int cast truncates the float edges toward zero.
            int boundLtx = (int)(ltx - paddedLeft);
            int boundRbx = (int)(rbx + paddedRight);
            int boundLty = (int)(lty - paddedTop);
            int boundRby = (int)(rby + paddedBottom);

            // Clamping to the image keeps createBitmap from receiving bounds outside the bitmap,
            // which it would reject by throwing.
            boundLtx = (boundLtx < 0) ? 0 : boundLtx;
            boundLty = (boundLty < 0) ? 0 : boundLty;

            boundRbx = (boundRbx > imageWidth) ? imageWidth : boundRbx;
            boundRby = (boundRby > imageHeight) ? imageHeight : boundRby;

            width = boundRbx - boundLtx;
            height = boundRby - boundLty;

            if ((boundLtx + width) > imageWidth) {
                boundLtx = 0;
                width = imageWidth;
            }

            boundLty = (boundLty < 0) ? 0 : boundLty;

            if ((boundLty + height) > imageHeight) {
                boundLty = 0;
                height = imageHeight;
            }

            return Bitmap.createBitmap(bitmap, boundLtx, boundLty, width, height);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            CrashReporter.reportMessage(e);
            return null;
        }
    }

    /**
     * Returns the region's unpadded pixel box for this bitmap as [ltx, lty, rbx, rby]; an empty
     * list means the region JSON could not be read. Only JSONException is caught, so other
     * exceptions, such as one from a null bitmap, reach the caller.
     */
    public static List<Integer> getCropCoordinates(CropRegion cropRegion, Bitmap bitmap) {
        List<Integer> coordinates = new ArrayList<>();
        try {
            JSONObject cropRoiJSON = new JSONObject(cropRegion.json());
            final int ltx = cropRegion.toPixelX(cropRoiJSON.getInt("ltx"), bitmap.getWidth());
            final int lty = cropRegion.toPixelY(cropRoiJSON.getInt("lty"), bitmap.getHeight());
            final int rbx = cropRegion.toPixelX(cropRoiJSON.getInt("rbx"), bitmap.getWidth());
            final int rby = cropRegion.toPixelY(cropRoiJSON.getInt("rby"), bitmap.getHeight());
            coordinates.add(ltx);
            coordinates.add(lty);
            coordinates.add(rbx);
            coordinates.add(rby);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        }
        return coordinates;
    }
}
