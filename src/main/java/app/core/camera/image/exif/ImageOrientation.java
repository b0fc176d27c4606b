/*
 * Extracts the orientation tag from in-memory JPEG bytes so that a decoded bitmap can be turned
 * upright, and falls back to normal on read errors.
 */
package app.core.camera.image.exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the EXIF orientation of JPEG data.
 */
public class ImageOrientation {
    /**
     * The ExifInterface.ORIENTATION_* value, or ORIENTATION_NORMAL when the data has none or
     * cannot be read.
     */
    public static int getOrientation(byte[] jpeg) {
        try {
            // jpeg must not be null, because a null array throws from ByteArrayInputStream instead
            // of giving NORMAL.
            return new ExifInterface(new ByteArrayInputStream(jpeg))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
