package co.belrabex.onboard.modules.privacypolicy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import co.belrabex.onboard.util.Utils;

import co.belrabex.onboard.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View clickableView;

  /**
   * Binds contentText and routes clicks on R.id.clickable to target.onClick through a debouncing
   * listener. The view is kept in clickableView.
   */
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.contentText = Utils.b(source, R.id.content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    clickableView = view;
    view.setOnClickListener(new PolicyClickListener(this, target));
  }
}
