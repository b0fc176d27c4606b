/*
 * Delivers a face capture's outcome to the client together with the response headers as JSON.
 */
package app.faceid.location;

import app.faceid.model.ApiError;

import org.json.JSONObject;

/**
 * The face-capture callback: an error (null on success), the result JSON (imageUri, and
 * fullImageUri in full-image mode) and the response headers.
 */
public interface FaceCaptureListener {
    void onResult(ApiError error, JSONObject result, JSONObject headers);
}
