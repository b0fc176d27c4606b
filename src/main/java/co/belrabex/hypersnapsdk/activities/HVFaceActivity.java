package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import app.faceid.location.LocationInfo;
import app.faceid.model.CaptureMode;
import app.faceid.state.ConfigStore;

/**
 * Face capture screen. The capture view and its LivenessCapture are built with the screen itself.
 */
public class HVFaceActivity extends LocaleAwareActivity {
  static CaptureMode captureConfig;
  Location location;

  /**
   * Keeps the configuration, hands the callback to ConfigStore (where LivenessCapture takes it
   * from) and opens the screen.
   */
  public static void start(Activity activity, CaptureMode config, LocationInfo callback) {
    captureConfig = config;
    ConfigStore.getInstance().setLocation(callback);
    activity.startActivity(new Intent(activity, HVFaceActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestLocation(new FaceLocationListener(this));
  }
}
