/*
 * Runnable that turns one captured JPEG byte array into files in outputDir. run decodes the bytes
 * and rotates the bitmap by the orientation read from them. When a face box is given, it crops
 * that box with padding. It writes the full image under fileName and, if a crop exists, a second
 * JPEG at most 300 px wide. The callback gets the path of the last file written, which is the crop
 * when there is one, with the face box's pixel coordinates; each handled failure gives it a null
 * path instead.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.camera.image.exif.ImageOrientation;
import app.core.crop.CropRegion;
import app.analytics.CrashReporter;
import app.faceid.model.CaptureMode;
import app.faceid.settings.BitmapScaler;
import app.faceid.settings.LiveConstants;

public class ImageProcessingTask implements Runnable {

    private static final String LOG_TAG = "co.belrabex.hypersnapsdk.helpers.k";

    Bitmap decodedBitmap;
    byte[] imageBytes;
    String fileName;
    String outputDir;
    ResultCallback callback;
    RecentResultCache.Entry faceBox;
    CaptureMode cropPadding;

    public ImageProcessingTask(byte[] imageBytes, String outputDir, RecentResultCache.Entry faceBox, String fileName, CaptureMode cropPadding, ResultCallback callback) {
        this.imageBytes = imageBytes;
        this.outputDir = outputDir;
        this.fileName = fileName;
        this.callback = callback;
        this.faceBox = faceBox;
        this.cropPadding = cropPadding;
    }

    @Override
    public void run() {
        // Orientation is read from the raw bytes before decoding, because the decoded bitmap no
        // longer carries the EXIF data.
        int orientation = ImageOrientation.getOrientation(imageBytes);
        // Stays empty unless a face box is given and its coordinates are computed.
        List<Integer> coordinates = new ArrayList<>();

        decodedBitmap =
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        if (decodedBitmap != null) {
            decodedBitmap = BitmapScaler.applyOrientation(decodedBitmap, orientation);

            Bitmap faceCropBitmap = null;

            // Without a face box, only the full image is saved.
            if (faceBox != null) {

                try {
                    // A region used only for this capture; its four values come straight from the
                    // face box, in list order.
                    CropRegion faceCropRegion = new CropRegion("", outputDir);

                    List<Float> coordinatesList = faceBox.getValues();

                    float cropWidth = Math.abs(coordinatesList.get(0) - coordinatesList.get(2));
                    float cropHeight = Math.abs(coordinatesList.get(1) - coordinatesList.get(3));

                    faceCropRegion.setRegion(
                            coordinatesList.get(0),
                            coordinatesList.get(1),
                            coordinatesList.get(2),
                            coordinatesList.get(3));

                    faceCropBitmap = BitmapUtils.cropBitmap(decodedBitmap, faceCropRegion, cropPadding);
                    coordinates = BitmapUtils.getCropCoordinates(faceCropRegion, decodedBitmap);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage());
                    CrashReporter.reportMessage(e);
                    // Reports failure once and returns, so no file is written for this capture.
                    callback.onResult(null, coordinates);
                    return;
                }
            }

            File imageFile = new File(outputDir, fileName);
            try {
                // The full oriented image is always written first, under the caller's file name.
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, LiveConstants.jpegQuality, fileOutputStream);
                fileOutputStream.close();

                if (faceCropBitmap != null) {
                    // The timestamped name keeps the crop from overwriting the full image;
                    // imageFile now points at the crop, so the path sent below is the crop's.
                    imageFile = new File(outputDir, "FD_crop_" + System.currentTimeMillis() + ".jpg");
                    fileOutputStream = new FileOutputStream(imageFile);
                    BitmapUtils.ImageSize imageSize = new BitmapUtils.ImageSize(faceCropBitmap.getWidth(),
                            faceCropBitmap.getHeight());

                    // Caps the crop at 300 px wide; e.g. 600x400 becomes 300x200.
                    BitmapUtils.ImageSize newImageSize = BitmapUtils.fitToMaxWidth(imageSize, 300);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(imageSize, newImageSize);
                    try {

                        // Only scales down, so a crop 300 px wide or narrower is saved at its own
                        // size; if scaling throws, the error is logged and the unscaled crop is
                        // written.
                        if (newImageSize.width < faceCropBitmap.getWidth()) {
                            faceCropBitmap = Bitmap.createScaledBitmap(faceCropBitmap, newImageSize.width, newImageSize.height, true);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, e.getMessage());
                        CrashReporter.reportMessage(e);
                    }

                    faceCropBitmap.compress(Bitmap.CompressFormat.JPEG, LiveConstants.jpegQuality, fileOutputStream);
                    fileOutputStream.close();
                }

                // The path is the crop file's when one was written, otherwise the full image's.
                callback.onResult(imageFile.getAbsolutePath(), coordinates);
            } catch (FileNotFoundException e) {
                // Any file already written stays on disk, and the callback still gets the
                // coordinates.
                callback.onResult(null, coordinates);
                Log.e(LOG_TAG, e.getMessage());
                CrashReporter.reportMessage(e);
            } catch (IOException e) {
                callback.onResult(null, coordinates);
                Log.e(LOG_TAG, e.getMessage());
                CrashReporter.reportMessage(e);
            }
        } else {
            // Bytes that do not decode give a null path and empty coordinates.
            callback.onResult(null, coordinates);
        }
    }

    /**
     * Receives the saved path, or null on failure, and the face box coordinates, which may be
     * empty; it is called on whichever thread runs the task.
     */
    public interface ResultCallback {
        public void onResult(String path, List<Integer> coordinates);
    }
}
