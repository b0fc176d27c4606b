/*
 * Turns the document reader's callback into calls on the verification listener. An error is logged
 * and reported through onError; a success fills the caller's KycResult from the first entry of the
 * "result" array and passes it to onResult.
 */
package co.belrabex.onboard.backend.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.faceid.callback.ResultCallback;
import app.faceid.model.ApiError;
import co.belrabex.onboard.backend.VerificationService.VerificationCallback;
import co.belrabex.onboard.model.KycResult;

class DlResultCallback implements ResultCallback {

    final OnboardApiClient apiClient;
    final VerificationCallback listener;
    final KycResult result;

    DlResultCallback(OnboardApiClient apiClient, VerificationCallback listener, KycResult result) {
        this.apiClient = apiClient;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onResult(ApiError error, JSONObject success, JSONObject responseHeaders) {
        if (error != null) {
            Log.e(apiClient.logTag, error.toString());
            listener.onError();
            return;
        }
        else {
            try {
                // The reader's callback gives no HTTP status, so a fixed 200 marks success. If a
                // JSON lookup below throws, the fields set before it are kept and the partly
                // filled result still reaches onResult.
                result.setStatusCode(200);
                result.setEntries(success.getJSONArray("result"));
                result.setType(result.getEntries().getJSONObject(0).getString("type"));
                result.parseResponse(result.getEntries().getJSONObject(0).getJSONObject("details"));
                if (result.getEntries().getJSONObject(0).getJSONObject("details").has("base64Image")) {
                    result.setBase64Image(result.getEntries().getJSONObject(0).getJSONObject("details").getString("base64Image"));
                }
            } catch (JSONException e) {
                Log.e(apiClient.logTag, e.toString());
            }
        }

        listener.onResult(result);
    }
}
