/*
 * Click handler for the menu icon that toggles the left (START) drawer. It closes the drawer when
 * isDrawerOpen reports it open, and opens it otherwise.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

class LeftDrawerToggleListener implements View.OnClickListener {
    final LandingActivity activity;
    final DrawerLayout drawerLayout;
    LeftDrawerToggleListener(LandingActivity landingActivity, DrawerLayout drawer) {
        activity = landingActivity;
        drawerLayout = drawer;
    }

    @Override
    public void onClick(View v) {
        // START follows the layout direction, so in right-to-left layouts this drawer sits on the
        // right.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
