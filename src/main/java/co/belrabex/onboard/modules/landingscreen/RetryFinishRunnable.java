package co.belrabex.onboard.modules.landingscreen;

/**
 * Retry handler when results not yet ready
 */
class RetryFinishRunnable implements Runnable {
  final LandingPresenterImpl presenter;

  RetryFinishRunnable(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  /**
   * Re-enters tryFinish every 20 ms until resultReady is true.
   */
  @Override public void run() {
    presenter.tryFinish();
  }
}
