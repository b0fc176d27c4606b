/*
 * Forwards taps on the overlay close button to DetailsActivity.closeOverlayImage, after the
 * ButterKnife base class drops repeat clicks that come too quickly.
 */
package co.belrabex.onboard.modules.detailsscreen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseOverlayClickListener extends DebouncingOnClickListener {
  final DetailsActivity_ViewBinding binding;

  final DetailsActivity target;

  CloseOverlayClickListener(DetailsActivity_ViewBinding binding, DetailsActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.closeOverlayImage();
  }
}
