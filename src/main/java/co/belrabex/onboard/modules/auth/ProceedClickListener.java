/*
 * Forwards clicks on the bound next button to FormActivity.proceed.
 */
package co.belrabex.onboard.modules.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProceedClickListener extends DebouncingOnClickListener {
    final FormActivity_ViewBinding binding;
    final FormActivity activity;

    ProceedClickListener(FormActivity_ViewBinding formActivity_viewBinding, FormActivity target) {
        this.binding = formActivity_viewBinding;
        this.activity = target;
    }

    /**
     * The debouncing base class drops clicks that follow too quickly, so a double tap does not
     * start two logins.
     */
    @Override
    public void doClick(View view) {
        activity.proceed();
    }
}
