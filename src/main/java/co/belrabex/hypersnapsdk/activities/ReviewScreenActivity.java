package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;

/**
 * Shows the captured document (intent extra "imageUri") for confirmation; answers RESULT_OK on
 * confirm and RESULT_CANCELED on retake.
 */
public class ReviewScreenActivity extends LocaleAwareActivity {

  void onConfirm() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  void onRetake() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }
}
