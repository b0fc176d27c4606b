package co.belrabex.onboard.modules.landingscreen;

/**
 * Delayed finish after an internet issue during face matching
 */
class InternetRetryRunnable implements Runnable {
  final FaceMatchCallback callback;

  InternetRetryRunnable(FaceMatchCallback callback) {
    this.callback = callback;
  }

  /**
   * Posted 2000 ms after onNoNetwork, which has already set resultReady.
   */
  @Override public void run() {
    callback.presenter.tryFinish();
  }
}
