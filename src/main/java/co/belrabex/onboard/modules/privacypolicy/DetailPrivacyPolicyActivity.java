/*
 * Shows the detailed privacy policy layout under a toolbar that serves as the action bar, with an
 * up arrow that closes the screen.
 */
package co.belrabex.onboard.modules.privacypolicy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.R;

public class DetailPrivacyPolicyActivity extends BaseActivity {

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_policy);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This flag exists from API 23 and draws dark status bar icons. It replaces any other
        // system UI flags on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this screen and returns to the one below. The call still goes
            // on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
