/*
 * Contract for a backend that verifies a document photo against a selfie and submits a request.
 * Each call reports back through VerificationCallback's no-network, error or result outcome.
 */
package co.belrabex.onboard.backend;

import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.model.StatusResponse;

public abstract class VerificationService {

  public abstract void verifyDocument(
      String documentFile,
      String selfieFile,
      VerificationCallback verificationCallback);

  public abstract void submitRequest(
      DocumentType documentType,
      VerificationCallback verificationCallback);

  public interface VerificationCallback {

    void onNoNetwork();

    void onError();

    void onResult(StatusResponse statusResponse);
  }
}
