/*
 * Lazily created singleton in front of the VerificationService from OnboardApiClient. It checks
 * connectivity before document verification and passes submissions straight through.
 */
package co.belrabex.onboard.backend;

import android.content.Context;

import co.belrabex.onboard.backend.VerificationService.VerificationCallback;
import co.belrabex.onboard.backend.network.OnboardApiClient;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.util.NetworkUtils;

public class VerificationRepository {

  private static VerificationRepository instance;

  /**
   * Synchronized, so concurrent first calls cannot create two repositories.
   */
  public static synchronized VerificationRepository getInstance() {
    if (instance == null) {
      instance = new VerificationRepository();
    }
    return instance;
  }

  public final String TAG = VerificationRepository.class.getSimpleName();
  private VerificationService service;

  public VerificationRepository() {
    service = OnboardApiClient.getInstance();
  }

  /**
   * Without a network, the callback gets onNoNetwork and no request is made. Otherwise the paths
   * and callback go to the service, which reports through the same callback.
   */
  public void verify(
      Context context,
      String documentPath,
      String selfiePath,
      VerificationCallback verificationCallback) {

    if (!NetworkUtils.isNetworkAvailable(context)) {
      verificationCallback.onNoNetwork();
    } else {
      service.verifyDocument(documentPath, selfiePath, verificationCallback);
    }
  }

  public void submit(
      DocumentType documentType,
      VerificationCallback verificationCallback) {
    service.submitRequest(documentType, verificationCallback);
  }
}
