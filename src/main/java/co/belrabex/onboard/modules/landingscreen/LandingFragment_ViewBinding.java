/*
 * Binds the results list and the empty-state layout into LandingFragment's fields by id, and
 * clears them on unbind. A missing or wrongly typed view fails at bind time, and unbinding twice
 * throws.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class LandingFragment_ViewBinding implements Unbinder {
  private LandingFragment target;

  @UiThread
  public LandingFragment_ViewBinding(LandingFragment target, View source) {
    this.target = target;

    target.resultsRV = Utils.findRequiredViewAsType(source, R.id.results_rv, "field 'resultsRV'", RecyclerView.class);
    target.emptyState = Utils.findRequiredViewAsType(source, R.id.fl_empty_state, "field 'emptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above catch any second call.
    this.target = null;

    target.resultsRV = null;
    target.emptyState = null;
  }
}
