/*
 * Bitmap-to-PDF export built on the Android port of PdfBox. Each call does the whole job,
 * returning a path or null, and keeps no state between calls.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import app.analytics.CrashReporter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;

public class PdfSaver {
    private static final String LOG_TAG = "co.belrabex.hypersnapsdk.helpers.g";

    // Places the JPEG-compressed bitmap on a single page of the bitmap's size and saves the document to the file
    public static String saveAsPdf(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        try {
            PDDocument document = new PDDocument();
            // Page units equal pixels, so a 1000 x 800 bitmap gives a 1000 x 800 page, and the
            // image drawn at the origin at its natural size fills it exactly.
            PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
            document.addPage(page);

            PDPageContentStream contentStream = new PDPageContentStream(document, page);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // JPEG quality 80 on the 0 to 100 scale. The whole compressed image is held in memory
            // before it is passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            contentStream.drawImage(JPEGFactory.createFromStream(document, new ByteArrayInputStream(byteArrayOutputStream.toByteArray())), 0.0F, 0.0F);
            // The content stream is closed before save so its drawing commands are written to the
            // page.
            contentStream.close();

            document.save(file);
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
