/*
 * Offers a static entry point for document reads that passes every argument unchanged to the
 * shared ApiManager instance, so its behaviour is ApiManager's.
 */
package app.faceid.sdk.network;

import android.content.Context;

import api.client.ApiManager;
import app.faceid.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Reads a document image through an OCR endpoint.
 */
public class DocumentReader {
    /**
     * Uploads the image at filePath to endpoint with params as form fields and headers as HTTP
     * headers; the parsed reply or the error goes to callback.
     */
    public static void readDocument(Context context, String endpoint, String filePath, JSONObject params, JSONObject headers, ResultCallback callback) {
        ApiManager.getInstance().postJson(context, endpoint, filePath, params, headers, callback);
    }
}
