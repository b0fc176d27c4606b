/*
 * Records the document verification outcome in the presenter's shared resultData map. Every path
 * sets resultReady, which tryFinish relies on. An error or a missing network stores a message plus
 * an error flag instead of fields.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.util.Log;

import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.model.KycResult;
import co.belrabex.onboard.model.StatusResponse;

/**
 * Callback for document verification
 */
class DocumentCallback implements VerificationService.VerificationCallback {
  final LandingPresenterImpl presenter;

  DocumentCallback(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void onError() {
    presenter.resultData.put("document_error", "Unknown issue");
    presenter.resultData.put("has_document_error", true);
    presenter.resultReady = true;
  }

  @Override public void onResult(StatusResponse result) {
    KycResult kr = (KycResult) result;
    if (kr != null) {
      presenter.resultData.put("requestId", kr.getRequestId());
    }

    if (presenter.fraudCheckEnabled) {
      presenter.resultData.put("fraud", true);
    }

    // A null result maps to status 0, which matches no case, so only the optional fraud flag is
    // stored. Status 200 merges the fields, and 401 only logs.
    int statusCode = kr != null ? kr.getStatusCode() : 0;
    switch (statusCode) {
      case 200:
        if (kr.getFields() != null) {
          presenter.mergeResult(kr.getFields());
        }
        break;
      case 401:
        Log.e(presenter.tag, "Parsing error");
        break;
    }
    presenter.resultReady = true;
  }

  @Override public void onNoNetwork() {
    presenter.resultData.put("document_error", "Internet issue");
    presenter.resultData.put("has_document_error", true);
    presenter.resultReady = true;
  }
}
