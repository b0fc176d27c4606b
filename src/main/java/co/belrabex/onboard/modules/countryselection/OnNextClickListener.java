/*
 * Forwards each tap on the next button to CountrySelectionActivity.onNext, after the ButterKnife
 * base class drops repeat clicks that come too quickly.
 */
package co.belrabex.onboard.modules.countryselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnNextClickListener extends DebouncingOnClickListener {
  final CountrySelectionActivity_ViewBinding binding;

  final CountrySelectionActivity target;

  OnNextClickListener(CountrySelectionActivity_ViewBinding binding,
      CountrySelectionActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onNext();
  }
}
