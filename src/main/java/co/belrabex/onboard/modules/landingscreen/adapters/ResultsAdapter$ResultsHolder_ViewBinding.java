/*
 * Connects the six views of one result row to the holder's fields, and disconnects them again. The
 * constructor looks up each view by id inside the row view and stores it in the holder. unbind
 * releases the views by setting the same fields to null. It can run once per binding.
 */
package co.belrabex.onboard.modules.landingscreen.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class ResultsAdapter$ResultsHolder_ViewBinding implements Unbinder {
  private ResultsAdapter.ResultsHolder target;

  public ResultsAdapter$ResultsHolder_ViewBinding(ResultsAdapter.ResultsHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout. The quoted text names the field in the error raised
    // when a view is missing.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.selfieField = Utils.findRequiredViewAsType(source, R.id.selfie_field, "field 'selfieField'", TextView.class);
    target.livenessField = Utils.findRequiredViewAsType(source, R.id.liveness_field, "field 'livenessField'", TextView.class);
    target.selfieImage = Utils.findRequiredViewAsType(source, R.id.face_image, "field 'selfieImage'", ImageView.class);
    target.viewBackground = Utils.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    target.viewForeground = Utils.findRequiredView(source, R.id.view_foreground, "field 'viewForeground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultsAdapter.ResultsHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.selfieField = null;
    target.livenessField = null;
    target.selfieImage = null;
    target.viewBackground = null;
    target.viewForeground = null;
  }
}
