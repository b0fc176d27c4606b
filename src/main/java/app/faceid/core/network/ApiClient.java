/*
 * Runs a synchronous HTTP call on one shared OkHttpClient and returns the reply body as a string.
 */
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
     * POSTs body as JSON to url, or GETs url when body is empty (a stored file such as the remote
     * config), and returns the response body, or null for a non-2xx reply.
     */
    public static String request(String url, JSONObject body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        // body must not be null; an empty object selects GET, so new JSONObject() simply fetches
        // url.
        if (body.length() > 0) {
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        }
        Request request = builder.build();
        // try-with-resources closes the response and frees its connection. Network failures
        // surface as IOException, unlike non-2xx replies, which give null.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
