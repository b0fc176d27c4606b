/*
 * Receives the outcome of the document save and ends the capture flow. A missing bitmap or file
 * finishes the activity with an error. Otherwise it builds a JSON result holding imageUri, plus
 * pdfUri when PDF export is on, and writes the EXIF read at capture time into the file. The
 * progress dialog then closes before the review screen opens or the activity finishes.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.faceid.model.ApiError;
import co.belrabex.hypersnapsdk.helpers.ExifWriter;
import co.belrabex.hypersnapsdk.helpers.PdfSaver;

/**
 * Handles the saved document image: optionally exports it as PDF,
 * writes EXIF data via {@link ExifWriter} and delivers the result.
 */
class CaptureResultCallback implements HVDocsActivity.ImageSaveCallback {
  final CameraEventHandler owner;

  final ProgressDialog progressDialog;

  final ExifWriter exifWriter;

  @Override
  public void onImageSaved(String fileName, Bitmap bitmap) {
    // Capture is re-enabled first, on both the failure and the success path.
    owner.activity.canCapture.set(true);
    if (bitmap == null || !new File(fileName).exists()) {
      owner.activity.cleanUp();
      // Code 2 with a null payload reports the failed capture.
      owner.activity.finishWithResult(new ApiError(2, "Error while capturing the document"), null);
    } else {
      JSONObject object = new JSONObject();

      try {
        if (HVDocsActivity.docConfig.shouldExportPdf()) {
          // An exception here, for example a failed PDF save, is caught below and leaves imageUri
          // out of the JSON and the EXIF unwritten.
          owner.activity.pdfPath =
              PdfSaver.saveAsPdf(bitmap, owner.activity.outputDir.getPath()
                  + "/hv_"
                  + System.currentTimeMillis()
                  + ".pdf");
          object.put("pdfUri", owner.activity.pdfPath);
        }
        object.put("imageUri", fileName);
        exifWriter.applyExif(fileName);
      } catch (Exception e1) {
        Log.e(HVDocsActivity.TAG, e1.getMessage());
        CrashReporter.reportMessage(e1);
      }
      if (progressDialog != null) {
        if (progressDialog.isShowing())
          progressDialog.cancel();
      }

      try {
        // The JSON built above is delivered now, or once a review screen confirms the picture.
        if (HVDocsActivity.docConfig.shouldShowReviewScreen())
          owner.activity.openReviewScreen(fileName, object);
        else {
          owner.activity.cleanUp();
          AnalyticsLogger.trackLaunch();
          owner.activity.finishWithResult(null, object);
        }
      } catch (Exception e) {
        Log.e(HVDocsActivity.TAG, e.getMessage());
        CrashReporter.reportMessage(e);
      }
    }
  }

  CaptureResultCallback(CameraEventHandler owner, ExifWriter exifWriter, ProgressDialog progressDialog) {
    this.owner = owner;
    this.exifWriter = exifWriter;
    this.progressDialog = progressDialog;
  }
}
