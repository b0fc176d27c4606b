/*
 * Stores each location the request delivers on HVFaceActivity, so the face screen holds the latest
 * fix received.
 */
package co.belrabex.hypersnapsdk.activities;

import android.location.Location;

class FaceLocationListener implements LocaleAwareActivity.LocationResultListener {
  final HVFaceActivity activity;

  @Override
  public void onLocationReceived(Location location) {
    activity.location = location;
  }

  FaceLocationListener(HVFaceActivity activity) {
    this.activity = activity;
  }
}
