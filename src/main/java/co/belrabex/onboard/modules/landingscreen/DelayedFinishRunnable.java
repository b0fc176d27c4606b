/*
 * Runnable that calls the presenter's tryFinish when run, so a finish attempt can be scheduled
 * later.
 */
package co.belrabex.onboard.modules.landingscreen;

/**
 * Delayed finish handler for selfie capture
 */
class DelayedFinishRunnable implements Runnable {
  final LandingPresenterImpl presenter;

  DelayedFinishRunnable(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    presenter.tryFinish();
  }
}
