package co.belrabex.onboard.modules.countryselection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import co.belrabex.onboard.util.Utils;

import co.belrabex.onboard.R;

/**
 * Assigns next and wires its click to onNext; next stays null until this runs from
 * ButterKnife.bind.
 */
public class CountrySelectionActivity_ViewBinding implements Unbinder {
  private CountrySelectionActivity target;

  private View nextView;

  public CountrySelectionActivity_ViewBinding(final CountrySelectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    target.next = Utils.a(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    // The debouncing listener ignores rapid repeat taps, so LandingActivity is not started twice.
    view.setOnClickListener(new OnNextClickListener(this, target));
  }
}
