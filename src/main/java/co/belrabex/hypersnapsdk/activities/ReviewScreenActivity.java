/*
 * Review step after a capture: the layout is inflated, the image file named by the launching
 * intent is decoded into the preview, and confirm and retake listeners, each given this activity,
 * are attached to the two buttons.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.faceid.core.IdRes;
import app.faceid.core.LayoutRes;

/**
 * Shows the captured document (intent extra "imageUri") for confirmation; answers RESULT_OK on
 * confirm and RESULT_CANCELED on retake.
 */
public class ReviewScreenActivity extends LocaleAwareActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.hv_activity_review);
    ((ImageView) findViewById(IdRes.review_image)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageUri")));
    findViewById(IdRes.confirm_button).setOnClickListener(new ReviewConfirmListener(this));
    findViewById(IdRes.retake_button).setOnClickListener(new ReviewRetakeListener(this));
  }

  void onConfirm() {
    // The result is set before finish so the launching activity receives it.
    setResult(Activity.RESULT_OK);
    finish();
  }

  void onRetake() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }
}
