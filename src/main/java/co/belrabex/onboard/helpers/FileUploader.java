/*
 * Sends one JPEG byte array as the body of an HTTP PUT through a shared OkHttpClient; a normal
 * return means the server answered with a 2xx status.
 */
package co.belrabex.onboard.helpers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a captured JPEG to an upload URL with a plain HTTP PUT.
 */
public class FileUploader {

    /**
     * One client for every upload, so its connection pool and threads are reused between calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Blocks until the server answers, so call it off the main thread. A missing body or a non-2xx
     * answer is reported as an IOException.
     */
    public static void upload(String url, byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("Nothing to upload to " + url);
        }
        // The body is always labelled image/jpeg, whatever the bytes hold.
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), data))
                .build();
        // try-with-resources closes the response and frees its connection, also when the status
        // check throws; network failures come as IOException from execute.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload to " + url + " failed with HTTP " + response.code());
            }
        }
    }
}
