/*
 * Builds and caches one Retrofit ApiService with 30-second connect, read and write timeouts and
 * Gson conversion.
 */
package co.belrabex.onboard.backend.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient {

  private static ApiService service;

  public static ApiService getService() {
    if (service == null) {
      OkHttpClient.Builder client = new OkHttpClient().newBuilder();
      client.connectTimeout(30L, TimeUnit.SECONDS);
      client.readTimeout(30L, TimeUnit.SECONDS);
      client.writeTimeout(30L, TimeUnit.SECONDS);
      OkHttpClient httpClient = client.build();
      Retrofit.Builder retrofit = new Retrofit.Builder();
      // ApiConfig.baseUrl is read only when the service is first built, so the URL must be chosen
      // before the first getService call; later changes do not reach the cached service.
      retrofit.baseUrl(ApiConfig.baseUrl);
      retrofit.client(httpClient);
      retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
      service = retrofit.build().create(ApiService.class);
    }
    return service;
  }
}
