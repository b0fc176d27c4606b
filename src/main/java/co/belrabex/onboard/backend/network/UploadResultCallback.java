/*
 * Builds a KycResult from the reply to a document upload and passes it to the listener. Parsing
 * and reading problems are printed rather than reported, so the listener receives a result holding
 * whatever fields were set. onFailure, which Retrofit calls when no response arrived, reports
 * onError instead.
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
import co.belrabex.onboard.model.KycResult;

class UploadResultCallback implements Callback<ResponseBody> {

    final OnboardApiClient apiClient;
    final VerificationCallback listener;

    UploadResultCallback(OnboardApiClient apiClient, VerificationCallback listener) {
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        KycResult result = new KycResult();

        Headers responseHeaders = response.headers();

        try {
            if (!response.isSuccessful()) {
                // The error body is read and discarded. A failed response sets only the status
                // code, leaving the entries unset.
                result.setStatusCode(response.code());
                response.errorBody().string();
            } else {
                String data = response.body().string();
                try {
                    JSONObject jsonResp = new JSONObject(data);
                    // The status code is set only after the body parses as JSON, so a successful
                    // reply with a non-JSON body reaches the listener with the status code never
                    // set.
                    result.setStatusCode(response.code());
                    // The reply must hold a "result" array whose first entry has "type" and
                    // "details". Fields set before a missing key stay, so a reply without details
                    // still carries its type.
                    result.setEntries(jsonResp.getJSONArray("result"));
                    result.setType(result.getEntries().getJSONObject(0).getString("type"));
                    result.parseResponse(result.getEntries().getJSONObject(0).getJSONObject("details"));
                    if (result.getEntries().getJSONObject(0).getJSONObject("details").has("base64Image")) {
                        result.setBase64Image(result.getEntries().getJSONObject(0).getJSONObject("details").getString("base64Image"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // The failure is only printed; the request id is still set and the result still goes
            // to the listener below.
            e.printStackTrace();
        }
        result.setRequestId(apiClient.getRequestId(responseHeaders));
        listener.onResult(result);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        listener.onError();
    }
}
