/*
 * Handles the result of a face capture, both for a liveness pick from the menu and for the selfie
 * that follows document capture. Errors other than a cancel are logged and passed to the
 * presenter, and a slow connection only shows a toast. When a non-empty image URI comes back, it
 * is kept on the fragment and either sent to the presenter as a selfie or paired with the
 * document's front image. The whole result is then saved, and the details screen opens.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.util.Log;

import app.faceid.location.FaceCaptureListener;
import app.faceid.model.ApiError;

import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.modules.detailsscreen.DetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class FaceCaptureCallback implements FaceCaptureListener {
    final LandingFragment fragment;
    FaceCaptureCallback(LandingFragment landingFragment) {
        fragment = landingFragment;
    }

    @Override
    public void onResult(ApiError error, JSONObject result, JSONObject responseDetails) {



        try {

            // optString with a null fallback yields null when the key is absent, so a null result
            // and a missing URI both skip the save block below.
            String uri = result != null ? result.optString("imageUri", null) : null;
            // Compares the fragment's current pick, set in onDocumentTypeSelected, to choose
            // between the selfie path and the document-plus-face path.
            boolean isLiveness = DocumentType.LIVENESS == fragment.documentType;
            if (error != null) {
                // 11: slow or unstable connection, 3: capture cancelled by the user
                if(error.getCode() == 11){
                    // A slow connection only shows a toast: the presenter is not told, and the
                    // flow still goes on to the details screen.
                    fragment.showToast("Your internet connection seems to be slow. Please reopen the app and try again.");
                }
                else {
                    if(error.getCode() == 3){
                        return;
                    }
                    Log.d(getClass().getSimpleName(), error.getMessage());

                    fragment.presenter.onCaptureError(error, uri, isLiveness);
                }
            }

            if (result != null && uri != null && !uri.isEmpty()) {
                fragment.lastImageUri = result.getString("imageUri");
                if(isLiveness)
                    fragment.presenter.onSelfieCaptured(fragment.lastImageUri);
                else{
                    fragment.presenter.saveDocumentImage(fragment.documentType.getFrontImagePath(), fragment.lastImageUri);
                }
                fragment.presenter.saveResult(result);
            }
            // Reached after success and after any error except a cancel.
            DetailsActivity.start(fragment.getActivity());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
