/*
 * Defines what a request backend must provide: a capture request whose outcome goes to Callback,
 * and a JSON post whose outcome goes to ResultCallback.
 */
package api.client;

import android.content.Context;

import app.faceid.callback.ResultCallback;
import app.faceid.model.CaptureMode;
import app.faceid.result.FaceResult;

import java.util.List;

import org.json.JSONObject;

public abstract class ApiRequest {

    /**
     * Listener for sendRequest outcomes; ApiManager also calls onNoNetwork itself when the device
     * is offline.
     */
    public interface Callback {
        void onSuccess(FaceResult result);

        void onError(String msg);

        void onNoNetwork();
    }

    public abstract void sendRequest(String imagePath, String selectedImagePath, List<Integer> faceBox, CaptureMode params, Callback listener);

    public abstract void postJson(Context ctx, String endpoint, String filePath, JSONObject params, JSONObject headers, ResultCallback cb);
}
