package co.belrabex.onboard.backend.network;

import f.F;

import i.G;

import java.util.concurrent.TimeUnit;

public class ApiClient {

  private static ApiService service;

  public static ApiService getService() {
    // Built only once, so baseUrl is read only on the first call. Later URL switches do not affect
    // the cached service.
    if (service == null) {
      F.a_2 client = new F().r();
      // Three separate 30-second timeouts are set on the client.
      client.a(30L, TimeUnit.SECONDS);
      client.b(30L, TimeUnit.SECONDS);
      client.c(30L, TimeUnit.SECONDS);
      F httpClient = client.a();
      G.a_2 retrofit = new G.a_2();
      retrofit.a(ApiConfig.baseUrl);
      retrofit.a(httpClient);
      retrofit.a(i.a.a.a_2.a());
      service = retrofit.a().a(ApiService.class);
    }
    return service;
  }
}
