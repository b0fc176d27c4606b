/*
 * Sends capture images to the server as multipart uploads through two lazily built Retrofit
 * RemoteApi clients: one for liveness checks driven by a CaptureMode, and one for document reads
 * driven by raw JSON. Each call builds a header map from the LiveConstants credentials plus the
 * caller's headers, turns the caller's parameters into text form fields and puts the file in an
 * "image" part. It then enqueues the call with a callback object that gets this instance back and
 * uses its helpers for metadata, request ids and ApiError values. Calls made before
 * FaceIdSdk.initialize go out without credentials.
 */
package api.client.remote;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import api.client.ApiRequest;
import app.faceid.callback.ResultCallback;
import app.faceid.model.ApiError;
import app.faceid.model.CaptureMode;
import app.faceid.settings.LiveConstants;
import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * The SDK's transport: uploads an image as multipart with the request parameters as form fields
 * and the client credentials plus the given headers as HTTP headers, through RemoteApi.
 */
public class DataLoggingUtil extends ApiRequest {
    /**
     * ResponseValidator also logs under this tag.
     */
    public static final String TAG = DataLoggingUtil.class.getSimpleName();
    /**
     * Created on the first getInstance and kept afterwards, so the API clients below are reused by
     * later calls.
     */
    private static DataLoggingUtil instance;
    /**
     * Built on the first sendRequest from livenessTimeout; later changes to TimeoutConfig do not
     * reach a client already built.
     */
    private RemoteApi livenessApi;
    /**
     * Built on the first postJson from the document timeouts; it is kept apart from livenessApi
     * because the two read different timeout settings.
     */
    private RemoteApi ocrApi;

    /**
     * synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized DataLoggingUtil getInstance() {
        if (instance == null) {
            instance = new DataLoggingUtil();
        }
        return instance;
    }

    /**
     * Example: createApi(30, 30, 30) gives a client that gives up after 30 s each on connecting,
     * on waiting for response bytes and on sending.
     */
    private static RemoteApi createApi(long connect, long read, long write) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connect, TimeUnit.SECONDS)
                .readTimeout(read, TimeUnit.SECONDS).writeTimeout(write, TimeUnit.SECONDS).build();
        return new Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(client).build().create(RemoteApi.class);
    }

    /**
     * Sends the full image at imagePath to the liveness endpoint of params (the selected crop and
     * its face box stay local); the result goes to listener through VerificationCallback.
     */
    @Override
    public void sendRequest(String imagePath, String selectedImagePath, List<Integer> faceBox, CaptureMode params, Callback listener) {
        if (livenessApi == null) {
            livenessApi = createApi(TimeoutConfig.livenessTimeout, TimeoutConfig.livenessTimeout, TimeoutConfig.livenessTimeout);
        }
        // The same endpoint string goes into both the request and VerificationCallback.
        String endpoint = params.getLivenessEndpoint();
        // getReferenceData returns the capture's request headers; null headers or params leave
        // only the credentials and no form fields.
        livenessApi.post(endpoint, buildHeaders(params.getReferenceData()), imagePart(imagePath), formFields(params.getRequestParams()))
                .enqueue(new VerificationCallback(this, endpoint, params, listener));
    }

    /**
     * Sends the file at filePath to endpoint (a document read); headers carries referenceId and
     * the like, and params "dataLogging" turns logging on.
     */
    @Override
    public void postJson(Context ctx, String endpoint, String filePath, JSONObject params, JSONObject headers, ResultCallback cb) {
        if (ocrApi == null) {
            ocrApi = createApi(TimeoutConfig.ocrConnectTimeout(), TimeoutConfig.ocrReadTimeout(), TimeoutConfig.ocrWriteTimeout());
        }
        // A missing key or null params gives false; only "yes", in any case, turns logging on.
        boolean logEnabled = formatLogValue(params == null ? null : params.optString("dataLogging", null));
        // The referenceId comes from the headers JSON, not from params, and is null when absent.
        String referenceId = headers == null ? null : headers.optString("referenceId", null);
        // android.net.Uri gives a null host when the endpoint has no authority part.
        ocrApi.post(endpoint, buildHeaders(headers), imagePart(filePath), formFields(params))
                .enqueue(new ResponseCallback(this, endpoint, Uri.parse(endpoint).getHost(), logEnabled, referenceId, new ElapsedTimer(), cb));
    }

    private static MultipartBody.Part imagePart(String path) {
        // The file is not read here; OkHttp streams it when the body is written, so the file must
        // still exist at that point.
        File file = new File(path);
        // The part is always named "image" and labelled image/jpeg, whatever the file holds.
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    /**
     * Credentials go in first and the extra keys after them, so an extra key named "appId" or
     * "appKey" overwrites the credential value. A null extra yields a null iterator and the loop
     * is skipped.
     */
    private static Map<String, String> buildHeaders(JSONObject extra) {
        Map<String, String> headers = new HashMap<>();
        // the credentials are set by FaceIdSdk.initialize; Retrofit rejects null header values
        if (LiveConstants.clientId != null) headers.put("appId", LiveConstants.clientId);
        if (LiveConstants.licenseKey != null) headers.put("appKey", LiveConstants.licenseKey);
        for (Iterator<String> it = extra == null ? null : extra.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            // optString turns non-string values into their text form, e.g. 5 becomes "5".
            headers.put(key, extra.optString(key));
        }
        return headers;
    }

    private static Map<String, RequestBody> formFields(JSONObject params) {
        Map<String, RequestBody> fields = new HashMap<>();
        for (Iterator<String> it = params == null ? null : params.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            // Every parameter becomes its own text/plain form field; null or empty params give an
            // empty map.
            fields.put(key, RequestBody.create(MediaType.parse("text/plain"), params.optString(key)));
        }
        return fields;
    }

    /**
     * The response headers as JSON, one string per header name.
     */
    JSONObject buildMetadata(Headers headers, String endpoint) {
        JSONObject metadata = new JSONObject();
        try {
            for (String name : headers.names()) {
                // OkHttp's Headers.get returns the last value of a repeated name, so only one
                // value per name ends up in the JSON.
                metadata.put(name, headers.get(name));
            }
        } catch (JSONException e) {
            // The error is only logged, and the headers collected so far are still returned.
            Log.e(TAG, endpoint + ": " + e.getMessage());
        }
        return metadata;
    }

    /**
     * The request id: X-Request-Id, or X-HV-Request-Id when that is missing or blank.
     */
    String extractRequestId(Headers headers) {
        String requestId = headers.get("X-Request-Id");
        // Example: an X-Request-Id of "  " falls back to X-HV-Request-Id; when both are missing
        // the result is null.
        return requestId != null && !requestId.trim().isEmpty() ? requestId : headers.get("X-HV-Request-Id");
    }

    ApiError errorFromMessage(String message, int code) {
        return new ApiError(code, message);
    }

    /**
     * Code 6 for an unparseable response, 12 for a failed read.
     */
    ApiError errorFromException(Exception e) {
        // Any other exception type, runtime ones included, also maps to 12.
        return new ApiError(e instanceof JSONException ? 6 : 12, e.getLocalizedMessage());
    }

    /**
     * The error body's "statusCode" (14 when absent) and "error" message.
     */
    ApiError errorFromResponse(JSONObject errorRes) {
        // Example: {"statusCode":422,"error":"Bad image"} gives 422 with "Bad image", while {}
        // gives 14 with a null message.
        return new ApiError(errorRes.optInt("statusCode", 14), errorRes.optString("error", null));
    }

    /**
     * Whether a "dataLogging" value turns data logging on ("yes", any case).
     */
    public static boolean formatLogValue(String dataLogging) {
        // equalsIgnoreCase(null) is false, so null and "no" both leave logging off, and "YES"
        // turns it on.
        return "yes".equalsIgnoreCase(dataLogging);
    }
}
