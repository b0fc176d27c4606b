/*
 * Records the face-match outcome in the presenter's resultData and then tries to finish. An error
 * finishes at once, a missing network schedules the finish two seconds later, and a result is
 * merged and counted first.
 */
package co.belrabex.onboard.modules.landingscreen;

import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.backend.network.ApiConfig;
import co.belrabex.onboard.model.SelfieResult;
import co.belrabex.onboard.model.StatusResponse;

/**
 * Callback for face matching verification
 */
class FaceMatchCallback implements VerificationService.VerificationCallback {
  final LandingPresenterImpl presenter;

  FaceMatchCallback(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void onError() {
    presenter.resultReady = true;
    presenter.view.hideProgress();
    presenter.resultData.put("face_match_error", "Unknown issue");
    presenter.resultData.put("has_face_error", true);
    presenter.tryFinish();
  }

  @Override public void onResult(StatusResponse result) {
    SelfieResult sr = ((SelfieResult) result);
    // A null result skips everything, so resultReady stays unchanged and no finish is attempted.
    if (sr != null) {
      presenter.resultData.putAll(sr.buildResultMap());
      presenter.resultData.put("requestId", sr.getRequestId());
      if (sr.getError() != null) {
        presenter.resultData.put("face_match_error", "Face not found");
        presenter.resultData.put("has_face_error", true);
      }
      // The number of filled fields for the stored document name is saved under ocr_counter, and
      // then the presenter's field is reset to zero.
      presenter.ocrCounter = ApiConfig.countFilledFields(
          (String) presenter.resultData.get("document_name"), presenter.resultData);
      presenter.resultData.put("ocr_counter", presenter.ocrCounter);
      presenter.ocrCounter = 0;
      presenter.resultReady = true;
      presenter.tryFinish();
    }
  }

  @Override public void onNoNetwork() {
    presenter.resultReady = true;
    presenter.view.hideProgress();
    presenter.resultData.put("face_match_error", "Internet issue");
    presenter.resultData.put("has_face_error", true);
    // After a 2000 ms delay, InternetRetryRunnable calls tryFinish.
    presenter.handler.postDelayed(new InternetRetryRunnable(this), 2000);
  }
}
