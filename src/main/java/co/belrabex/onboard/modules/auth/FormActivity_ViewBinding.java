/*
 * Binds FormActivity's views and its next button. The constructor looks up each required view,
 * stores it in the activity's fields and attaches the click listener. unbind reverses this and may
 * run only once.
 */
package co.belrabex.onboard.modules.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.onboard.R;

public class FormActivity_ViewBinding implements Unbinder {
  private FormActivity target;

  private View nextView;

  public FormActivity_ViewBinding(final FormActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the layout lacks the id, so a missing view
    // surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'proceed'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    // Kept so unbind can detach the listener even after the activity's field is cleared.
    nextView = view;
    nextView.setOnClickListener(new ProceedClickListener(this, target));
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
  }

  @Override
  public void unbind() {
    FormActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.name = null;
    target.password = null;
    target.username = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
