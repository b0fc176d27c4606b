/*
 * Reads the key list from Preferences, then posts a ListDeliveryRunnable on the presenter's
 * listExecutor so the view receives the list in a separate step.
 */
package co.belrabex.onboard.modules.landingscreen;

import co.belrabex.onboard.util.Preferences;

import java.util.List;

/**
 * Loads the saved list and posts it for delivery
 */
class ListFetchRunnable implements Runnable {
  final LandingPresenterImpl presenter;

  ListFetchRunnable(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    List items = Preferences.getKeyList();
    presenter.listExecutor.post(new ListDeliveryRunnable(this, items));
  }
}
