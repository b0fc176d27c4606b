/*
 * A debounced click handler for the floating menu view. The base class ignores clicks that arrive
 * in rapid succession, and each accepted click asks the activity to toggle the menu and its
 * overlay.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FloatingButtonClickListener extends DebouncingOnClickListener {
    final LandingActivity_ViewBinding binding;
    final LandingActivity activity;
    FloatingButtonClickListener(LandingActivity_ViewBinding landingActivity_ViewBinding, LandingActivity landingActivity) {
        binding = landingActivity_ViewBinding;
        activity = landingActivity;
    }

    @Override
    public void doClick(View view) {
        activity.buttonClick();
    }
}
