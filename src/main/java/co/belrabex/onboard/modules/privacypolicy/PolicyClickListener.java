/*
 * Forwards a tap on the policy screen's clickable view to PrivacyPolicyActivity.onClick.
 * DebouncingOnClickListener drops a tap that comes too soon after another, so one tap opens one
 * screen.
 */
package co.belrabex.onboard.modules.privacypolicy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PolicyClickListener extends DebouncingOnClickListener {
    final PrivacyPolicyActivity_ViewBinding binding;
    final PrivacyPolicyActivity activity;

    PolicyClickListener(PrivacyPolicyActivity_ViewBinding binding, PrivacyPolicyActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }
}
