/*
 * Sends a click on the review screen's retake control to ReviewScreenActivity.onRetake.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;

class ReviewRetakeListener implements View.OnClickListener {
  final ReviewScreenActivity activity;

  @Override
  public void onClick(View view) {
    activity.onRetake();
  }

  ReviewRetakeListener(ReviewScreenActivity activity) {
    this.activity = activity;
  }
}
