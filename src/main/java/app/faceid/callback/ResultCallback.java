/*
 * Delivers the outcome of a document upload started through DocumentReader, with the response
 * headers passed as JSON beside either branch.
 */
package app.faceid.callback;

import app.faceid.model.ApiError;

import org.json.JSONObject;

/**
 * Result of a server call: either an error, or the result JSON; headers carries the response
 * metadata in both cases (null for transport failures).
 */
public interface ResultCallback {
    void onResult(ApiError error, JSONObject result, JSONObject headers);
}
