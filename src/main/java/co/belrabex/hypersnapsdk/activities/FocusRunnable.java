/*
 * Shows the focus indicator on the UI thread at the point the camera reported.
 */
package co.belrabex.hypersnapsdk.activities;

class FocusRunnable implements Runnable {
  final CameraEventHandler owner;
  final boolean focused;
  final float x;
  final float y;

  @Override
  public void run() {
    // non-positive coordinates mean the preview centre
    if (x <= 0 && y <= 0) {
      owner.activity.focusView.showAt(owner.activity.previewWidth / 2,
          owner.activity.previewHeight / 2, focused);
    } else {
      // Positive x and y are fractions of the preview: x 0.25 on a 1080-wide preview places it at
      // 270.
      owner.activity.focusView.showAt(x * owner.activity.previewWidth, y
          * owner.activity.previewHeight, focused);
    }
  }

  FocusRunnable(CameraEventHandler owner, float x, float y, boolean focused) {
    this.owner = owner;
    this.x = x;
    this.y = y;
    this.focused = focused;
  }
}
