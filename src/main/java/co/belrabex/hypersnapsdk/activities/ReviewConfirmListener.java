/*
 * Sends a click on the review screen's confirm control to ReviewScreenActivity.onConfirm.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;

class ReviewConfirmListener implements View.OnClickListener {
  final ReviewScreenActivity activity;

  @Override
  public void onClick(View view) {
    activity.onConfirm();
  }

  ReviewConfirmListener(ReviewScreenActivity activity) {
    this.activity = activity;
  }
}
