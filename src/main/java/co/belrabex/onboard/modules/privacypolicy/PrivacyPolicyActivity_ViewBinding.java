/*
 * Links PrivacyPolicyActivity to its layout. It finds the content text view and sets a click
 * listener on the view with id clickable that calls the activity's onClick. unbind clears both and
 * can run once.
 */
package co.belrabex.onboard.modules.privacypolicy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View clickableView;

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    // The clickable view is kept so that unbind can remove its listener.
    clickableView = view;
    view.setOnClickListener(new PolicyClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;

    // Removing the listener drops the view's reference to the activity through
    // PolicyClickListener.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
