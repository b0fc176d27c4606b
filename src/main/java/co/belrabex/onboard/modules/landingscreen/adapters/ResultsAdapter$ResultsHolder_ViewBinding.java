package co.belrabex.onboard.modules.landingscreen.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import co.belrabex.onboard.util.Utils;

import co.belrabex.onboard.R;

/**
 * Fills every ResultsHolder view field from the item layout by id, so the layout must contain all
 * six ids.
 */
public class ResultsAdapter$ResultsHolder_ViewBinding implements Unbinder {
  private ResultsAdapter.ResultsHolder target;

  public ResultsAdapter$ResultsHolder_ViewBinding(ResultsAdapter.ResultsHolder target, View source) {
    this.target = target;

    target.userName = Utils.b(source, R.id.user_name, "field 'userName'", TextView.class);
    target.selfieField = Utils.b(source, R.id.selfie_field, "field 'selfieField'", TextView.class);
    target.livenessField = Utils.b(source, R.id.liveness_field, "field 'livenessField'", TextView.class);
    target.selfieImage = Utils.b(source, R.id.face_image, "field 'selfieImage'", ImageView.class);
    // The two swipe layers are plain Views. SwipeCallback moves only viewForeground, leaving
    // viewBackground in place behind it.
    target.viewBackground = Utils.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
    target.viewForeground = Utils.findRequiredView(source, R.id.view_foreground, "field 'viewForeground'");
  }
}
