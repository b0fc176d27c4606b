/*
 * Lets the user pick one country from tagged views, ticking the choice and tinting the next
 * button. Each tap moves the single tick and records the name. The next button, wired by
 * CountrySelectionActivity_ViewBinding, does nothing until a pick exists. After that it saves the
 * country code, logs analytics and replaces this screen with LandingActivity.
 */
package co.belrabex.onboard.modules.countryselection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.analytics.Analytics;
import co.belrabex.onboard.model.Countries;
import co.belrabex.onboard.modules.landingscreen.LandingActivity;
import co.belrabex.onboard.util.Preferences;

public class CountrySelectionActivity extends BaseActivity {

    /**
     * Gate for onNext; set on the first tap and never cleared.
     */
    boolean hasSelection = false;
    View selectedView;
    String selectedCountry;

    TextView next;

    /**
     * Resolves the tick view by resource name, so a tag of kenya maps to the id selected_kenya;
     * every tagged country needs such a view in the layout.
     */
    public int selectedImageId(String countryName) {
        return getResources().getIdentifier("selected_" + countryName, "id", getPackageName());
    }

    /**
     * Called with a country view whose tag holds its name. At most one tick is shown, so the
     * previous one is reset before the new one is set.
     */
    public void onCountryClick(View view) {


        if (selectedView != null) {
            String countryName = selectedView.getTag().toString();
            ImageView selectImage = findViewById(getResources().getIdentifier("selected_" + countryName, "id", getPackageName()));
            selectImage.setImageResource(R.drawable.ic_country_selection_empty);
        }

        selectedView = view;

        String countryName = selectedView.getTag().toString();
        ImageView selectedImage = findViewById(selectedImageId(countryName));
        selectedImage.setImageResource(R.drawable.ic_matched_tick);
        next.setTextColor(getResources().getColor(R.color.colorAccent));
        hasSelection = true;
        selectedCountry = countryName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        ButterKnife.bind(this);
    }

    /**
     * Turns the name stored by onCountryClick into a code; finish takes this screen off the back
     * stack.
     */
    public void onNext() {

        if (hasSelection) {
            Preferences.setCountryCode(Countries.findCountryCodeByName(selectedCountry));
            Analytics.trackHomePageLaunched();
            Intent intent = new Intent(this, LandingActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
