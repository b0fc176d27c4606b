/*
 * The contract the landing fragment and capture callbacks call into. It covers saving documents,
 * images, and results; reacting to selfies, capture errors, and removed results; and supplying
 * document types for the menu. start, called on every fragment resume, is inherited.
 */
package co.belrabex.onboard.modules.landingscreen;

import app.faceid.model.ApiError;

import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.util.Startable;

import java.util.List;

import org.json.JSONObject;

public interface LandingPresenter extends Startable {

   void saveDocument(DocumentType documentType);

   void saveDocumentImage(String frontImagePath, String selfiePath);

    void saveResult(JSONObject object);

    void onResultRemoved(List<Object> items, int position);


    void onSelfieCaptured(String selfiePath);

    void onCaptureError(ApiError error, String imagePath, boolean isLiveness);

    DocumentType[] getDocumentTypes();
}
