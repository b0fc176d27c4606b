/*
 * Receives the upload result for one captured document side. It stores the returned image URI on
 * the shared DocumentType as the front or back path and saves the type through the fragment's
 * presenter. It then continues the capture chain: with more sides left it switches the type to its
 * back side and starts another capture, and otherwise it moves on to the liveness selfie.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.util.Log;

import app.faceid.core.callbacks.UploadCallback;
import app.faceid.model.ApiError;
import app.faceid.model.DocCapture;

import co.belrabex.onboard.model.DocumentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per document side. sidesLeft counts the sides still to capture, including this
 * one.
 */
class DocumentCaptureCallback implements UploadCallback {
    final LandingFragment fragment;
    final DocumentType documentType;
    final int sidesLeft;
    final DocCapture.DocType captureType;
    DocumentCaptureCallback(LandingFragment landingFragment, DocumentType type, int index, DocCapture.DocType docType) {
        fragment = landingFragment;
        documentType = type;
        sidesLeft = index;
        captureType = docType;
    }

    @Override
    public void onUploadResult(ApiError error, JSONObject result) {
        // On any error the chain stops here. Nothing is saved, and no further capture or liveness
        // step starts.
        if (error != null) {
            // 11: slow or unstable connection
            if(error.getCode() == 11){
                fragment.showToast("Your internet connection seems to be slow. Please reopen the app and try again.");
            }
            Log.e(DocumentCaptureCallback.class.getSimpleName(), "Error opening HV : " + error.getMessage());
            return;
        }
        try {
            String uri = result.getString("imageUri");
            // isFrontImage picks which path receives the URI. onDocumentTypeSelected sets it true
            // before the first side, and it is cleared below before the next side starts.
            if(documentType.isFrontImage()){
                documentType.setFrontImagePath(uri);
            }else{
                documentType.setBackImagePath(uri);
            }
            fragment.presenter.saveDocument(documentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: a two-sided card starts with sidesLeft 2, so the front callback starts the back
        // capture with 1, and the back callback then starts liveness. This step runs even when the
        // URI could not be read from the result.
        if(sidesLeft > 1)
        {
            documentType.setFrontImage(false);
            fragment.startDocumentCapture(captureType, documentType, sidesLeft-1);
        }
        else {
            fragment.startLivenessCheck(false);
        }

    }
}
