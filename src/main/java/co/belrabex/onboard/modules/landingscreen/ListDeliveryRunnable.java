/*
 * Passes a list loaded by ListFetchRunnable to the presenter's view through showResults, reaching
 * the presenter through its owner.
 */
package co.belrabex.onboard.modules.landingscreen;

import java.util.List;

/**
 * Delivers the fetched list to the view
 */
class ListDeliveryRunnable implements Runnable {
  final ListFetchRunnable owner;
  final List items;

  ListDeliveryRunnable(ListFetchRunnable owner, List items) {
    this.owner = owner;
    this.items = items;
  }

  @Override public void run() {
    owner.presenter.view.showResults(items);
  }
}
