/*
 * Retrofit interface with two multipart POST calls. One sends a document image and a selfie with
 * type and dataLogging fields. The other sends a front image and an output image part with
 * dataLogging and a map of extra fields. Each call takes its URL and headers per request, so one
 * service instance can reach different endpoints.
 */
package co.belrabex.onboard.backend.network;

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

public interface ApiService {

  @Multipart
  @POST
  Call<ResponseBody> verifyPair(
      @Url String url,
      @HeaderMap Map<String, String> headers,
      @Part MultipartBody.Part imageFront,
      @Part MultipartBody.Part imageSelfie,
      @Part("type") RequestBody type,
      @Part("dataLogging") RequestBody dataLogging);

  @Multipart
  @POST
  Call<ResponseBody> uploadDocumentWithExtras(
      @Url String url,
      @HeaderMap Map<String, String> headers,
      @Part MultipartBody.Part imageFront,
      @Part MultipartBody.Part outputImageBase64,
      @Part("dataLogging") RequestBody dataLogging,
      @PartMap Map<String, RequestBody> extras);
}
