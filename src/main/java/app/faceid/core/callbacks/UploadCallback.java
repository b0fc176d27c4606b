/*
 * Delivers a document capture's outcome to the client in one call, with no response headers.
 */
package app.faceid.core.callbacks;

import app.faceid.model.ApiError;

import org.json.JSONObject;

/**
 * The document-capture callback: an error, or the result JSON (imageUri, and pdfUri when PDF
 * export is on).
 */
public interface UploadCallback {
    void onUploadResult(ApiError error, JSONObject result);
}
