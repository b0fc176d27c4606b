/*
 * Works out the phone's tilt from accelerometer and magnetometer readings and gates capture on it.
 * Each sensor event stores its latest values on the activity. Once both are present, it computes
 * the rotation matrix, orientation and angles in degrees, then clears both readings. It sets the
 * capture button icon and isPhoneTilted from the pitch and roll thresholds, then calls
 * onTiltChanged.
 */
package co.belrabex.hypersnapsdk.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import app.faceid.DrawableRes;
import app.analytics.CrashReporter;

class SensorOrientationListener implements SensorEventListener {
  final HVDocsActivity activity;

  @Override
  public void onAccuracyChanged(Sensor sensor, int acc) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    try {
      switch (event.sensor.getType()) {
        case Sensor.TYPE_MAGNETIC_FIELD:
          // Cloned because the framework may reuse the event's values array for later events.
          activity.magneticValues[0] = event.values.clone();
          break;
        case Sensor.TYPE_ACCELEROMETER:
          activity.gravityValues[0] = event.values.clone();
          break;
        default:
          break;
      }
      if ((activity.magneticValues[0] != null) && (activity.gravityValues[0] != null)) {
        float[] inR = new float[9];
        activity.rotationMatrix[0] = inR;
        float[] I = new float[9];
        activity.inclinationMatrix[0] = I;
        SensorManager.getRotationMatrix(inR, I, activity.gravityValues[0], activity.magneticValues[0]);
        // orientation contains azimuth, pitch and roll
        SensorManager.getOrientation(inR, activity.orientation);
        // radians to degrees
        activity.azimuth[0] = activity.orientation[0] * 57.29578F;
        activity.pitch[0] = activity.orientation[1] * 57.29578F;
        activity.roll[0] = activity.orientation[2] * 57.29578F;
        // set gravity and magnetic to null to listen the change again
        activity.magneticValues[0] = null;
        activity.gravityValues[0] = null;
        // Both angles must lie strictly inside plus or minus their thresholds: with a pitch
        // threshold of 10, pitch 9.5 passes, while 10 or -12 marks the phone tilted.
        if ((activity.pitch[0] < HVDocsActivity.docConfig.getPitchThreshold()) &&
            (activity.pitch[0] > HVDocsActivity.docConfig.getPitchThreshold() * -1)
                && (activity.roll[0] < HVDocsActivity.docConfig.getRollThreshold())
                && (activity.roll[0] > HVDocsActivity.docConfig.getRollThreshold() * -1)) {
          activity.captureButton.setImageResource(DrawableRes.ic_camera_button_svg);
          activity.isPhoneTilted = false;
        } else {
          activity.captureButton.setImageResource(DrawableRes.camera_disabled);
          activity.isPhoneTilted = true;
        }

        activity.onTiltChanged();
      }
    } catch (Exception e) {
      // Exceptions are logged and reported instead of reaching the sensor framework.
      Log.e(HVDocsActivity.TAG, e.getMessage());
      CrashReporter.reportMessage(e);
    }
  }

  SensorOrientationListener(HVDocsActivity activity) {
    this.activity = activity;
  }
}
