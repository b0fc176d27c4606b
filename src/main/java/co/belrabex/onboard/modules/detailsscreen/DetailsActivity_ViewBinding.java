/*
 * Connects all twenty view fields of DetailsActivity to their layout ids and hooks the overlay
 * close button to CloseOverlayClickListener; unbind reverses both. ButterKnife.bind in
 * DetailsActivity.onCreate relies on this class, so every id here must exist in the inflated
 * layout.
 */
package co.belrabex.onboard.modules.detailsscreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class DetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private DetailsActivity target;

  /**
   * Kept only here, not on the activity, so unbind can remove its listener.
   */
  private View closeView;

  /**
   * Assigns the activity's fields directly, so they must stay visible within this package.
   */
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its description if the id is missing or the view has another class,
    // so a layout change fails at bind time rather than later.
    target.frontImage = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'frontImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.selfieImage = Utils.findRequiredViewAsType(source, R.id.selfie_image, "field 'selfieImage'", ImageView.class);
    target.selfieField = Utils.findRequiredViewAsType(source, R.id.selfie_field, "field 'selfieField'", TextView.class);
    target.livenessField = Utils.findRequiredViewAsType(source, R.id.liveness_field, "field 'livenessField'", TextView.class);
    target.eyesClosedField = Utils.findRequiredViewAsType(source, R.id.eyes_closed_field, "field 'eyesClosedField'", TextView.class);
    target.faceBlurField = Utils.findRequiredViewAsType(source, R.id.face_blur_field, "field 'faceBlurField'", TextView.class);
    target.maskPresentField = Utils.findRequiredViewAsType(source, R.id.mask_present_field, "field 'maskPresentField'", TextView.class);
    target.multipleFacesField = Utils.findRequiredViewAsType(source, R.id.multiple_faces_field, "field 'multipleFacesField'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'imagesLayout'", LinearLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTextView'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_fields, "field 'header'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tl_results, "field 'tableLayout'", LinearLayout.class);
    target.fraudTableLayout = Utils.findRequiredViewAsType(source, R.id.fraud_results, "field 'fraudTableLayout'", LinearLayout.class);
    target.fraudLay = Utils.findRequiredViewAsType(source, R.id.fraud_lay, "field 'fraudLay'", LinearLayout.class);
    target.fullScreenView = Utils.findRequiredViewAsType(source, R.id.fl_full_screen_view, "field 'fullScreenView'", FrameLayout.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'preview'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.frontLay = Utils.findRequiredViewAsType(source, R.id.front_lay, "field 'frontLay'", LinearLayout.class);
    target.backLay = Utils.findRequiredViewAsType(source, R.id.back_lay, "field 'backLay'", LinearLayout.class);
    // The close button only gets a listener; tapping it calls closeOverlayImage.
    view = Utils.findRequiredView(source, R.id.image_close, "method 'closeOverlayImage'");
    closeView = view;
    view.setOnClickListener(new CloseOverlayClickListener(this, target));
  }

  /**
   * Afterwards the activity's view fields are null, so its populate methods must not run again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontImage = null;
    target.backImage = null;
    target.selfieImage = null;
    target.selfieField = null;
    target.livenessField = null;
    target.eyesClosedField = null;
    target.faceBlurField = null;
    target.maskPresentField = null;
    target.multipleFacesField = null;
    target.imagesLayout = null;
    target.emptyTextView = null;
    target.header = null;
    target.tableLayout = null;
    target.fraudTableLayout = null;
    target.fraudLay = null;
    target.fullScreenView = null;
    target.preview = null;
    target.backText = null;
    target.frontLay = null;
    target.backLay = null;

    // Removing the listener stops the button reaching the activity through it.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
