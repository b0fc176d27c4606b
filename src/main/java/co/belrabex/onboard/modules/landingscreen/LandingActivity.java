/*
 * Hosts the landing screen. Users flagged for the password form are sent there. Everyone else gets
 * bound views, permission requests, the two drawers, the country list, and a LandingFragment
 * mounted with a presenter built around it. It also runs in-app update checks: onCreate builds the
 * update manager and queries it, and onResume checks whether an immediate update is already under
 * way so it can be resumed. The floating document menu and the transparent overlay behind it are
 * toggled together, with menuOpen tracking their state.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.GlobalApplication;
import co.belrabex.onboard.R;
import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.modules.auth.FormActivity;
import co.belrabex.onboard.modules.privacypolicy.PrivacyPolicyActivity;
import co.belrabex.onboard.util.PermissionChecker;
import co.belrabex.onboard.util.Preferences;
import co.belrabex.onboard.views.CountryListView;
import co.belrabex.onboard.views.FloatingActionMenu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.Task;

public class LandingActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, CountryListView.ItemClickListener {
    /**
     * Created by setupUpdateManager. resumeUpdateCheck reads it, so it must be set before onResume
     * runs.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Built in onCreate around the fragment. Country picks from the list reach it through
     * setRegion.
     */
    LandingPresenterImpl presenter;

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.ic_ham)
    ImageView hamdIcon;
    @BindView(R.id.country_selection)
    ImageView countrySelection;
    @BindView(R.id.country_list)
    CountryListView listView;
    @BindView(R.id.transparent_view)
    View overlay;

    @BindView(R.id.floating_menu)
    FloatingActionMenu floatingActionMenu;
    /**
     * Mirrors whether the floating menu is open. Only toggleFloatingMenu writes it, and that
     * method keeps the overlay in step.
     */
    boolean menuOpen = false;

    LandingFragment fragment;

    /**
     * Called by AppUpdateCheckListener when an update is already in progress, to bring back the
     * immediate, blocking update screen. Its result comes back to the activity under the given
     * request code.
     */
    void startUpdateFlow(AppUpdateInfo appUpdateInfo){
        try {
            // request code 530
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 530);
        }catch (IntentSender.SendIntentException e){
            e.printStackTrace();
        }
    }

    /**
     * Creates a new manager from the application context and queries update info, so later resume
     * checks use this new manager. AppUpdateCheckListener also calls it when no in-progress update
     * is found, which builds a fresh manager and repeats the query.
     */
    final void setupUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(GlobalApplication.getInstance());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new ImmediateUpdateListener(this));
    }

    /**
     * Reuses the existing manager to see whether an update the developer triggered is still
     * running, such as one the user left mid-flow.
     */
    private void resumeUpdateCheck() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateCheckListener(this));
    }

    @Override
    public void onCountrySelected(Countries.Country country) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        countrySelection.setImageResource(country.getResourceCode());
        Preferences.setCountryCode(country.getCountryCode());
        presenter.setRegion(country.getCountryCode());
    }

    /**
     * The overlay is the transparent view behind the floating menu; tapping it calls overlayClick.
     */
    public void setOverlayVisible(boolean visibile){
        overlay.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returns true so the selected item is shown as selected, and takes no other action.
        return true;
    }


    public void buttonClick(){
        toggleFloatingMenu();
    }

    /**
     * Opens the screen or external target for the clicked drawer entry, then closes the left
     * drawer. An id that matches no case only closes the drawer. The mail entry wraps its send
     * intent in a chooser with an empty title.
     */
    public void itemClicked(View view){
        Intent intent;
        switch (view.getId()){
            case R.id.nav_faq:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_github:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/example-vendor/capture-android-sdk"));
                startActivity(intent);
                break;
            case R.id.nav_invite:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Checkout the Onboard app by ExampleVendor!\n https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.nav_mailus:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@vendor.example"});
                intent = Intent.createChooser(emailIntent, "");
                startActivity(intent);
                break;
            case R.id.nav_website:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/"));
                startActivity(intent);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Opening can fail, because open() returns whether the menu opened. On false the overlay is
     * hidden and menuOpen stays false. Example: on a closed menu, an open() that returns true sets
     * menuOpen true and shows the overlay; the next call closes the menu and hides the overlay.
     */
    public void toggleFloatingMenu(){

        if (!menuOpen) {
            menuOpen = floatingActionMenu.open();
            if(!menuOpen){
                setOverlayVisible(false);
                return;
            }
        }
        else
        {
            floatingActionMenu.close();
            menuOpen = false;
        }
        setOverlayVisible(menuOpen);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back is used by the START drawer branch when isDrawerOpen reports true. Otherwise default back
        // handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        // Users flagged by this preference go to the form screen, and this activity finishes
        // before any binding or update setup, so none of the fields below are set on that path.
        if(Preferences.isAuthUiFormPwd()) {
            Intent intent = new Intent(this, FormActivity.class);
            startActivity(intent);
            this.finish();
            return;
        }
        // Runs before ButterKnife.bind, which is fine because it touches no bound views.
        setupUpdateManager();
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        new PermissionChecker().checkAndRequestPermissions(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        hamdIcon.setOnClickListener(new LeftDrawerToggleListener(this, drawer));
        // The stored country code picks the first image shown on the right drawer button.
        countrySelection.setImageResource(Countries.findCountryByCode(Preferences.getCountryCode()).getResourceCode());
        countrySelection.setOnClickListener(new RightDrawerToggleListener(this, drawer));
        listView.setItemClickListener(this);

        version.setText("Version: 2.1.7");

        NavigationView navViewL = findViewById(R.id.nav_view_left);
        navViewL.setNavigationItemSelectedListener(this);
        navViewL.setItemIconTintList(null);

        // The presenter is built before attachFloatingMenu, which reads the fragment's presenter
        // to fill the menu with document types.
        fragment = new LandingFragment();
        presenter = new LandingPresenterImpl(fragment);
        fragment.attachFloatingMenu(floatingActionMenu);

        // Uses the framework fragment manager because LandingFragment extends
        // android.app.Fragment.
        getFragmentManager().beginTransaction().replace(R.id.landing_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.landing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an update that was interrupted while the app was in the
        // background can be resumed.
        resumeUpdateCheck();
    }


    /**
     * Bound to the overlay by the view binding. It toggles the menu, the same as the floating
     * button does.
     */
    public void overlayClick(){
        toggleFloatingMenu();
    }
}
