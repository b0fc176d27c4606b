/*
 * Stores each location the request delivers on HVDocsActivity, replacing the previous one;
 * onPictureTaken passes it to the EXIF reader.
 */
package co.belrabex.hypersnapsdk.activities;

import android.location.Location;

class DocsLocationListener implements LocaleAwareActivity.LocationResultListener {
  final HVDocsActivity activity;

  @Override
  public void onLocationReceived(Location location) {
    activity.location = location;
  }

  DocsLocationListener(HVDocsActivity activity) {
    this.activity = activity;
  }
}
