package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import app.analytics.CrashReporter;
import h.a.c.g.a_2;
import h.a.c.g.c_2;
import h.a.c.g.d_2;
import h.a.c.g.a.e_2;
import h.a.c.g.d.b.b_2;

public class JpegSaver {
    private static final String LOG_TAG = "co.belrabex.hypersnapsdk.helpers.g";

    // Places the JPEG-compressed bitmap on a single page of the bitmap's size and saves the document to the file
    public static String saveAsJpeg(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        try {
            a_2 document = new a_2();
            c_2 page = new c_2(new e_2(bitmap.getWidth(), bitmap.getHeight()));
            document.a(page);

            d_2 contentStream = new d_2(document, page);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // JPEG quality 80 on the 0 to 100 scale. The whole compressed image is held in memory
            // before it is passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            contentStream.a(b_2.a(document, new ByteArrayInputStream(b)), 0.0F, 0.0F);
            contentStream.close();

            document.a(file);
            document.close();

            // Returns the absolute path on success; any exception is logged and reported, and null
            // is returned.
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        }

        return null;
    }
}
