/*
 * Forwards the newest fix from each fused location update to a LocationResultListener; the
 * activity given to the constructor is not stored.
 */
package co.belrabex.hypersnapsdk.activities;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Passes each location update's latest fix on to the activity's listener.
 */
class LocationUpdateCallback extends LocationCallback {
  final LocaleAwareActivity.LocationResultListener listener;

  LocationUpdateCallback(LocaleAwareActivity activity, LocaleAwareActivity.LocationResultListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLocationResult(LocationResult result) {
    // Older fixes in the same batch are not passed on.
    listener.onLocationReceived(result.getLastLocation());
  }
}
