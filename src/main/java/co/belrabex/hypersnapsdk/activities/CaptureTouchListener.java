/*
 * Starts and ends a capture button press from raw touches, and ignores them while the phone is
 * tilted unless the config allows tilt.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.MotionEvent;
import android.view.View;

class CaptureTouchListener implements android.view.View.OnTouchListener {
  final HVDocsActivity activity;
  boolean captureHeld;

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    if((HVDocsActivity.docConfig.isPhoneTiltAllowed()||!activity.isPhoneTilted))
    {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          // Remembers whether this press started a capture, so ACTION_UP releases the button only
          // after a press that pressed it.
          captureHeld = activity.canCapture.get();
          if(activity.canCapture.get()) {
            activity.pressCaptureButton();
          }
          break;
        case MotionEvent.ACTION_UP:

          if(captureHeld) {
            activity.releaseCaptureButton();
          }

          break;
      }
    }else{
      return false;
    }

    return false;
  }

  CaptureTouchListener(HVDocsActivity activity) {
    this.activity = activity;
  }
}
