/*
 * Click handler for the country image that toggles the right (END) drawer holding the country
 * list. onCountrySelected in the activity also closes this drawer after a pick.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

class RightDrawerToggleListener implements View.OnClickListener {
    final LandingActivity activity;
    final DrawerLayout drawerLayout;
    RightDrawerToggleListener(LandingActivity landingActivity, DrawerLayout drawer) {
        activity = landingActivity;
        drawerLayout = drawer;
    }

    @Override
    public void onClick(View v) {
        // END follows the layout direction, so in right-to-left layouts this drawer sits on the
        // left.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
}
