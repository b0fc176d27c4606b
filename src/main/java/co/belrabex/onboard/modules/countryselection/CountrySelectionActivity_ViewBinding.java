/*
 * Binds the next text view to CountrySelectionActivity and routes its clicks to onNext; unbind
 * undoes both.
 */
package co.belrabex.onboard.modules.countryselection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class CountrySelectionActivity_ViewBinding implements Unbinder {
  private CountrySelectionActivity target;

  private View nextView;

  public CountrySelectionActivity_ViewBinding(final CountrySelectionActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no view with id next.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new OnNextClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectionActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;

    // Dropping the listener stops the button reaching the activity through it.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
