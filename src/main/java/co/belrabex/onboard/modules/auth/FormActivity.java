/*
 * Runs the login form screen, which collects a name, username and password. LoginFieldWatcher
 * keeps canSubmit up to date while the user types. proceed, triggered by the bound next button,
 * starts LoginPresenter.login. The presenter's callbacks then close the progress dialog and either
 * show a toast or store the entered values and move on to country selection.
 */
package co.belrabex.onboard.modules.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.R;
import co.belrabex.onboard.analytics.Analytics;
import co.belrabex.onboard.modules.countryselection.CountrySelectionActivity;
import co.belrabex.onboard.util.Preferences;

public class FormActivity extends BaseActivity implements AuthView {

    TextView next;

    EditText name;
    EditText password;
    EditText username;

    ProgressDialog progressDialog;
    /**
     * Set only by LoginFieldWatcher; it is true when both username and password hold non-blank
     * text.
     */
    boolean canSubmit = false;
    TextWatcher fieldWatcher = new LoginFieldWatcher(this);
    LoginPresenter presenter;
    boolean nameLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Asks for dark status bar icons, for use over a light background.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.password.addTextChangedListener(fieldWatcher);
        this.username.addTextChangedListener(fieldWatcher);
        // Prefills the name from stored preferences, so a returning user may skip typing it.
        if(!Preferences.getEncodedName().trim().isEmpty()){
            this.name.setText(Preferences.getEncodedName());
            nameLoaded = true;
        }
        presenter = new LoginPresenter(this);
        Analytics.trackUserDetailsLaunched();
    }

    public void proceed() {
        // The name field has no watcher, so its emptiness is checked here. Blank username or
        // password fails silently, with no error shown.
        if (canSubmit && !this.name.getText().toString().trim().isEmpty()) {
            progressDialog.setMessage("Authenticating. Please wait...");
            progressDialog.show();
            presenter.login(this.username.getText().toString(), this.password.getText().toString());
        }else{
            if(this.name.getText().toString().trim().isEmpty()){
                this.name.setError("Name cannot be empty");
            }
        }
    }

    @Override
    public void setPresenter(AuthContract presenter) {
        // Only a LoginPresenter is accepted; any other AuthContract fails the cast.
        this.presenter = (LoginPresenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoginError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoginSuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // The stored values are the field contents at success time, not the ones sent at submit.
        Preferences.setName(this.name.getText().toString());
        Preferences.setEmail(this.username.getText().toString());
        Preferences.setPassword(this.password.getText().toString());
        Preferences.setAuthUiFormPwd(false);
        Analytics.identifyUser();
        Analytics.trackUserDetailsSuccessful();
        Intent i = new Intent(this, CountrySelectionActivity.class);
        // finish() removes this screen, so Back from country selection does not return to the
        // form.
        startActivity(i);
        finish();
    }

}
