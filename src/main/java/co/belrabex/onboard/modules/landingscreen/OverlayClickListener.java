/*
 * A debounced click handler for the transparent overlay behind the floating menu. Each accepted
 * click goes to the activity's overlayClick, which toggles the menu and hides the overlay when the
 * menu closes.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverlayClickListener extends DebouncingOnClickListener {
    final LandingActivity_ViewBinding binding;
    final LandingActivity activity;
    OverlayClickListener(LandingActivity_ViewBinding landingActivity_ViewBinding, LandingActivity landingActivity) {
        binding = landingActivity_ViewBinding;
        activity = landingActivity;
    }

    @Override
    public void doClick(View view) {
        activity.overlayClick();
    }
}
