/*
 * Routes face-capture requests and JSON posts through one shared ApiRequest, obtained from
 * DataLoggingUtil.getInstance(). Only the capture request is preceded by a connectivity check.
 */
package api.client;

import android.content.Context;

import api.client.remote.DataLoggingUtil;
import app.faceid.callback.ResultCallback;
import app.faceid.model.CaptureMode;

import co.belrabex.onboard.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

public class ApiManager {

    private final String tag = ApiManager.class.getSimpleName();
    private static ApiManager instance;

    private ApiRequest api;

    public ApiManager() {
        api = DataLoggingUtil.getInstance();
    }

    /**
     * Lazily creates the shared instance; synchronized so that two threads making the first call
     * at once cannot each build one.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void sendRequestIfOnline(final Context ctx, final String imagePath, final String selectedImagePath,
                                    List<Integer> faceBox, final CaptureMode params, ApiRequest.Callback listener) {
        // When offline, onNoNetwork is the only callback fired, and the request never reaches the
        // ApiRequest.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            listener.onNoNetwork();
            return;
        }

        api.sendRequest(imagePath, selectedImagePath, faceBox, params, listener);
    }

    /**
     * Unlike sendRequestIfOnline, this posts without checking connectivity first.
     */
    public void postJson(Context ctx, String endpoint, String filePath, JSONObject params, JSONObject headers, ResultCallback cb) {
        api.postJson(ctx, endpoint, filePath, params, headers, cb);
    }

}
