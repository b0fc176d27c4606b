/*
 * Builds a SelfieResult from the reply to an ID-and-selfie comparison and passes it to the
 * listener. Replies of any status go to onResult with the status code, the request id and, where
 * found, an error text or a match score. A network failure, or a success body that cannot be read
 * or parsed, goes to onError instead.
 */
package co.belrabex.onboard.backend.network;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import co.belrabex.onboard.backend.VerificationService.VerificationCallback;
import co.belrabex.onboard.model.SelfieResult;

class ReadResultCallback implements Callback<ResponseBody> {

    final OnboardApiClient apiClient;
    final VerificationCallback listener;

    ReadResultCallback(OnboardApiClient apiClient, VerificationCallback listener) {
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        SelfieResult result = new SelfieResult();
        try {
            // Set before any parsing, so the code is kept even when the error body below cannot be
            // parsed.
            result.setStatusCode(response.code());

            if (response.isSuccessful()) {
                // If the body cannot be read or is not valid JSON, the outer catch reports an
                // error.
                JSONObject jsonResp = new JSONObject(response.body().string());
                if (jsonResp.has("result")) {
                    // The error text reaches the listener through the result's error field.
                    if (jsonResp.getJSONObject("result").has("error")) {
                        result.setError(jsonResp.getJSONObject("result").getString("error"));
                    }

                    if (jsonResp.getJSONObject("result").has("match-score")) {
                        // A non-numeric match-score throws JSONException, which sends the call to
                        // onError rather than onResult.
                        result.setMatchScore(jsonResp.getJSONObject("result").getInt("match-score"));
                    }
                }
            }

            if (!response.isSuccessful()) {
                try {
                    // The error body must be JSON with an "error" key. Otherwise the exception is
                    // only printed, and the result goes out with its status code but no error
                    // text.
                    result.setError(new JSONObject(response.errorBody().string()).getString("error"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Headers responseHeaders = response.headers();
            result.setRequestId(apiClient.getRequestId(responseHeaders));

            listener.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Retrofit calls this when no response arrived, and the listener gets onError with no
        // result.
        t.printStackTrace();
        listener.onError();
    }
}
