/*
 * Converts a Retrofit response into a CaptureResult and ends by passing it to callback.onSuccess,
 * even for HTTP errors, failed integrity checks or unparseable bodies; only transport failures
 * reach onError. The result carries header metadata, the HTTP status, and either the parsed body
 * or an error message, plus the request id.
 */
package api.client.remote;

import android.util.Log;

import app.faceid.FaceIdSdk;
import app.analytics.CrashReporter;
import api.client.ApiRequest;
import app.faceid.model.CaptureMode;
import app.faceid.result.CaptureResult;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class VerificationCallback implements Callback<ResponseBody> {

    final String endpoint;
    final ApiRequest.Callback callback;
    final CaptureMode params;
    final DataLoggingUtil owner;

    VerificationCallback(DataLoggingUtil owner, String endpoint, CaptureMode params, ApiRequest.Callback callback) {
        this.owner = owner;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        CaptureResult result = new CaptureResult();
        Headers headers = response.headers();
        JSONObject responseHeaders = owner.buildMetadata(headers, endpoint);
        // result.metadata is the same JSONObject, so raw-response entries added below also appear
        // in the result.
        result.metadata = responseHeaders;
        result.setStatusCode(response.code());

        if (response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                if (FaceIdSdk.debugEnabled) {
                    responseHeaders.put("X-HV-Raw-Response", responseStr);
                }
                // Verify the response was not altered in transit
                boolean isNetworkValid;
                // The validation variant is picked from the capture params' host, not from the
                // request URL.
                if (params.getHost().contains("apac")) {
                    isNetworkValid = ResponseValidator.isValidApac(responseStr, headers, endpoint);
                } else {
                    isNetworkValid = ResponseValidator.isValid(responseStr, headers, endpoint);
                }
                if (isNetworkValid) {
                    result.response = new JSONObject(responseStr);
                } else {
                    result.setErrorMessage("Network tampering detected");
                    // Overwrites the HTTP status with 18, and response stays null.
                    result.setStatusCode(18);
                }
            } catch (JSONException | IOException e) {
                // Read and parse errors go out as the error message, without a response.
                Log.e(DataLoggingUtil.TAG, e.getMessage());
                CrashReporter.reportMessage(e);
                result.setErrorMessage(e.getLocalizedMessage());
            }
        }

        // Checked independently of isSuccessful. Retrofit gives a null errorBody for successful
        // responses, so this block runs only for error statuses, taking the message from the
        // body's "error" field.
        if (response.errorBody() != null) {
            try {
                String errorResponseStr = response.errorBody().string();
                JSONObject errorRes = new JSONObject(errorResponseStr);
                if (FaceIdSdk.debugEnabled) {
                    responseHeaders.put("X-HV-Raw-Response", errorResponseStr);
                }
                result.setErrorMessage(errorRes.getString("error"));
            } catch (JSONException | IOException e) {
                Log.e(DataLoggingUtil.TAG, e.getMessage());
                CrashReporter.reportMessage(e);
                // A missing "error" field or a non-JSON body leaves the parse failure's text as
                // the error message.
                result.setErrorMessage(e.getLocalizedMessage());
            }
        }

        // Request id extraction is guarded so that a failure there still lets the callback fire.
        try {
            result.setRequestId(owner.extractRequestId(headers));
        } catch (Exception e) {
            Log.e(DataLoggingUtil.TAG, e.getMessage());
            CrashReporter.reportMessage(e);
        }

        callback.onSuccess(result);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // No CaptureResult is built; only the throwable's message is passed on.
        callback.onError(t.getLocalizedMessage());
    }

}
