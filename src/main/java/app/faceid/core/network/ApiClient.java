package app.faceid.core.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Blocking JSON calls; run them off the main thread.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs body as JSON to url and returns the response body, or null for a non-2xx reply.
     */
    public static String request(String url, JSONObject body) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
