/*
 * Shows the activity's capture flash view when the capture animation starts and hides it with GONE
 * when it ends, so it takes no layout space between captures; repeats change nothing.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;
import android.view.animation.Animation;

class CaptureAnimationListener implements Animation.AnimationListener {
  final HVDocsActivity activity;


  @Override
  public void onAnimationEnd(Animation animation) {
    activity.captureFlashView.setVisibility(View.GONE);
  }


  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {
    activity.captureFlashView.setVisibility(View.VISIBLE);
  }

  CaptureAnimationListener(HVDocsActivity activity) {
    this.activity = activity;
  }
}
