/*
 * Turns one Retrofit response into one ResultCallback.onResult call that carries either an
 * ApiError or parsed JSON, plus header metadata built by the owning DataLoggingUtil. Before a
 * successful body is parsed, it passes an integrity check chosen by host. Every outcome is also
 * reported to AnalyticsLogger with the reference id and, where headers exist, the request id.
 */
package api.client.remote;

import android.util.Log;

import app.faceid.FaceIdSdk;
import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.faceid.callback.ResultCallback;
import app.faceid.model.ApiError;

import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

class ResponseCallback implements Callback<ResponseBody> {

    final String endpoint;
    final String referenceId;
    final String host;
    final boolean logEnabled;
    final ResultCallback listener;
    /**
     * Started by the caller; read only on a validated success, to report call duration.
     */
    final ElapsedTimer timer;
    final DataLoggingUtil owner;

    ResponseCallback(DataLoggingUtil owner, String endpoint, String host, boolean logEnabled, String referenceId, ElapsedTimer timer, ResultCallback listener) {
        this.owner = owner;
        this.endpoint = endpoint;
        this.host = host;
        this.logEnabled = logEnabled;
        this.referenceId = referenceId;
        this.timer = timer;
        this.listener = listener;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Headers headers = response.headers();
        // Metadata is built before branching so that both the success and the failure paths can
        // return it to the listener.
        JSONObject metadata = owner.buildMetadata(headers, endpoint);

        if (response.isSuccessful()) {
            try {
                // An OkHttp body can be read only once, so this single string feeds the debug
                // copy, the validation and the parsing.
                String responseStr = response.body().string();
                if (FaceIdSdk.debugEnabled) {
                    metadata.put("X-HV-Raw-Response", responseStr);
                }
                // Verify the response was not altered in transit
                boolean isNetworkValid;
                // Plain substring test: any host containing "apac" anywhere selects isValidApac,
                // and every other host uses isValid.
                if (host.contains("apac")) {
                    isNetworkValid = ResponseValidator.isValidApac(responseStr, headers, endpoint);
                } else {
                    isNetworkValid = ResponseValidator.isValid(responseStr, headers, endpoint);
                }
                if (isNetworkValid) {
                    JSONObject json = new JSONObject(responseStr);
                    AnalyticsLogger.trackOcrCall(logEnabled, referenceId, owner.extractRequestId(headers), timer.elapsed());
                    listener.onResult(null, json, metadata);
                } else {
                    // A failed check reports code 18 to both analytics and the listener, and no
                    // JSON is delivered.
                    AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, "Network tampering detected", 18, owner.extractRequestId(headers));
                    listener.onResult(owner.errorFromMessage("Network tampering detected", 18), null, metadata);
                }
            } catch (Exception e) {
                // Read, parse and validation exceptions become an error from errorFromException,
                // while analytics receives the HTTP status rather than an internal code.
                AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, e.getLocalizedMessage(), response.code(), owner.extractRequestId(headers));
                listener.onResult(owner.errorFromException(e), null, metadata);
                CrashReporter.reportMessage(e);
            }
        } else {
            try {
                // Non-2xx responses: the error body is expected to be JSON, and errorFromResponse
                // turns it into the ApiError.
                String responseStr = response.errorBody().string();
                JSONObject errorRes = new JSONObject(responseStr);
                if (FaceIdSdk.debugEnabled) {
                    metadata.put("X-HV-Raw-Response", responseStr);
                }
                AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, errorRes.toString(), response.code(), owner.extractRequestId(headers));
                listener.onResult(owner.errorFromResponse(errorRes), null, metadata);
            } catch (Exception e) {
                CrashReporter.reportMessage(e);
                AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, e.getLocalizedMessage(), response.code(), owner.extractRequestId(headers));
                listener.onResult(owner.errorFromException(e), null, metadata);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport failures carry no headers, so metadata and request id are null. A message
        // containing "Certificate pinning" maps to code 15 with a fixed message; any other failure
        // maps to code 12 with the throwable's own message.
        Log.d(DataLoggingUtil.TAG, t.getMessage());
        if (t.getLocalizedMessage().contains("Certificate pinning")) {
            listener.onResult(new ApiError(15, "Secure connection could not be established."), null, null);
            AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, t.getLocalizedMessage(), 15, null);
        } else {
            AnalyticsLogger.trackOcrCallFailure(logEnabled, referenceId, t.getLocalizedMessage(), 12, null);
            listener.onResult(new ApiError(12, t.getLocalizedMessage()), null, null);
        }
    }

}
