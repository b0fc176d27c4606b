/*
 * Binds LandingActivity's views from a source view in the ButterKnife Unbinder pattern. Each
 * required view is looked up by id and assigned to a field on the activity. The overlay and the
 * floating menu get debounced click listeners that call overlayClick and buttonClick. unbind
 * clears those fields and listeners and may run only once.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;
import co.belrabex.onboard.views.CountryListView;
import co.belrabex.onboard.views.FloatingActionMenu;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  private View overlayView;

  private View floatingMenuView;

  @UiThread
  public LandingActivity_ViewBinding(final LandingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // description string names the field in that message.
    target.hamdIcon = Utils.findRequiredViewAsType(source, R.id.ic_ham, "field 'hamdIcon'", ImageView.class);
    target.countrySelection = Utils.findRequiredViewAsType(source, R.id.country_selection, "field 'countrySelection'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.country_list, "field 'listView'", CountryListView.class);
    view = Utils.findRequiredView(source, R.id.transparent_view, "field 'overlay' and method 'overlayClick'");
    target.overlay = view;
    // Kept so that unbind can remove the listener from this view after the activity's field is
    // cleared.
    overlayView = view;
    view.setOnClickListener(new OverlayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.floating_menu, "field 'floatingActionMenu' and method 'buttonClick'");
    // The view is looked up once and then cast, so a single lookup serves both the field and the
    // click listener.
    target.floatingActionMenu = Utils.castView(view, R.id.floating_menu, "field 'floatingActionMenu'", FloatingActionMenu.class);
    floatingMenuView = view;
    view.setOnClickListener(new FloatingButtonClickListener(this, target));
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingActivity target = this.target;
    // A second unbind throws instead of clearing twice, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hamdIcon = null;
    target.countrySelection = null;
    target.listView = null;
    target.overlay = null;
    target.floatingActionMenu = null;
    target.version = null;

    overlayView.setOnClickListener(null);
    overlayView = null;
    floatingMenuView.setOnClickListener(null);
    floatingMenuView = null;
  }
}
