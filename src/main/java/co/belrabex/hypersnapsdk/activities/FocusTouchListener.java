/*
 * Turns a tap on the preview into a focus request: the down point is saved, and a release within
 * 20 pixels of it on both axes shows the indicator there and makes the camera focus.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements android.view.View.OnTouchListener {
  final HVDocsActivity activity;

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        activity.touchDownX = event.getX();
        activity.touchDownY = event.getY();
        break;

      case MotionEvent.ACTION_UP:
        float x = event.getX();
        float y = event.getY();

        float dx = Math.abs(x - activity.touchDownX);
        float dy = Math.abs(y - activity.touchDownY);
        // treat as a tap only when the finger barely moved
        if (dx < 20 && dy < 20) {
          activity.focusView.showAt(event.getX(), event.getY(), false);
          // focusAt takes fractions of the preview: a tap at x 540 on a 1080-wide preview passes
          // 0.5.
          activity.cameraView.focusAt(event.getX() / activity.previewWidth,
              event.getY() / activity.previewHeight, null);
        }
      case MotionEvent.ACTION_MOVE:
        break;
    }
    // Returning true consumes ACTION_DOWN, which the view needs in order to receive the matching
    // ACTION_UP.
    return true;
  }

  FocusTouchListener(HVDocsActivity activity) {
    this.activity = activity;
  }
}
