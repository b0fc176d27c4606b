/*
 * Declares the Retrofit multipart POST calls. Each call takes its endpoint through @Url instead of
 * a fixed path in the annotation.
 */
package api.client.remote;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import java.util.Map;

public interface RemoteApi {
    /**
     * Sends one file part plus any number of named text parts, with headers supplied per call as a
     * map.
     */
    @Multipart
    @POST
    Call<ResponseBody> post(@Url String endpoint,
                        @HeaderMap Map<String, String> headers,
                        @Part MultipartBody.Part id_file,
                        @PartMap Map<String, RequestBody> param);

    /**
     * Same as post, but adds a named isBackCamera part.
     */
    @Multipart
    @POST
    Call<ResponseBody> postWithBackCamera(@Url String endpoint,
                                      @HeaderMap Map<String, String> headers,
                                      @Part MultipartBody.Part id_file,
                                      @PartMap Map<String, RequestBody> param,
                                      @Part("isBackCamera") RequestBody isBackCamera);

}
