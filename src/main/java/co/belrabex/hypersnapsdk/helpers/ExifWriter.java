/*
 * Copies camera EXIF tags from one image file to another. extractExif writes the image bytes to a
 * temporary file, reads its tags into the instance fields and takes the GPS position from the
 * supplied Location rather than the source tags. applyExif then writes those fields onto the file
 * at a path. The two methods share state only through the fields, so extractExif must run first on
 * the same instance.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.location.Location;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import app.analytics.CrashReporter;
import app.faceid.settings.GpsFormatter;

public class ExifWriter
{

    private static final String TAG = "co.belrabex.hypersnapsdk.helpers.d";
    /**
     * Tag values as read by extractExif; null means the tag was absent, or that extractExif has
     * not run yet.
     */
    private String fNumber = null, dateTime = null, exposureTime = null,
        flash = null, focalLength = null, gpsAltitude = null, gpsAltitudeRef = null,
        gpsDateStamp = null, gpsLatitude = null, gpsLatitudeRef = null,
        gpsLongitude = null, gpsLongitudeRef = null, gpsProcessingMethod = null,
        gpsTimeStamp = null, isoSpeedRatings = null, make = null, model = null,
        software = null, whiteBalance = null;
    private double latitude = 0.00D, longitude = 0.00D;

    /**
     * Writes each held tag that is non-null onto the file at path and saves it, replacing those
     * tags on that file.
     */
    public void applyExif(String path)
    {
        try{
            ExifInterface exif = new ExifInterface(path);
            if(fNumber!=null)
                exif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
            if(dateTime!=null)
                exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            if(exposureTime!=null)
                exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            if(flash!=null)
                exif.setAttribute(ExifInterface.TAG_FLASH, flash);
            if(focalLength!=null)
                exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
            if(gpsAltitude!=null)
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, gpsAltitude);
            if(gpsAltitudeRef!=null)
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
            if(gpsDateStamp!=null)
                exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDateStamp);
            // The four GPS tags are written without a null check. They hold the Location from the
            // most recent extractExif call that had one, and stay null if no call has.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);
            if(gpsProcessingMethod!=null)
                exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD,
                    gpsProcessingMethod);
            if(gpsTimeStamp!=null)
                exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTimeStamp);
            if(isoSpeedRatings!=null)
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS,
                    isoSpeedRatings);
            if(make!=null)
                exif.setAttribute(ExifInterface.TAG_MAKE, make);
            if(model!=null)
                exif.setAttribute(ExifInterface.TAG_MODEL, model);
            if(whiteBalance!=null)
                exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, whiteBalance);
            // setAttribute only changes the in-memory copy; saveAttributes rewrites the file with
            // the new tags.
            exif.saveAttributes();
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage());
            CrashReporter.reportMessage(ex);
        }
    }

    /**
     * Any file already at path is overwritten by imageData and then deleted once the tags are
     * read, or once reading them fails.
     */
    public void extractExif(byte[] imageData, String path, Location location)
    {
        File imgFile = new File(path);

        try {
            // The stream is closed by the inner try before ExifInterface opens the file, so it
            // reads the complete bytes.
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                fos.write(imageData);
            }

            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());

            fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            exposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            flash = exif.getAttribute(ExifInterface.TAG_FLASH);
            focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            gpsAltitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            gpsAltitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            gpsDateStamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            // With a null location the GPS fields keep the values from an earlier call, or null.
            if(location != null) {
                gpsLatitude = GpsFormatter.toDms(location.getLatitude());
                gpsLongitude = GpsFormatter.toDms(location.getLongitude());
                gpsLatitudeRef = GpsFormatter.hemisphere(location.getLatitude());
                gpsLongitudeRef = GpsFormatter.hemisphere(location.getLongitude());
            }
            gpsProcessingMethod = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            gpsTimeStamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            isoSpeedRatings = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            make = exif.getAttribute(ExifInterface.TAG_MAKE);
            model = exif.getAttribute(ExifInterface.TAG_MODEL);
            whiteBalance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            exif.getLatLong(new float[2]);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        } finally {
            // Runs on success and on failure, so the temporary file never outlives this call.
            imgFile.delete();
        }
    }
}
