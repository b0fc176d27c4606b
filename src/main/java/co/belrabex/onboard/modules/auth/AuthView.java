/*
 * Lets the presenter reach the login screen for its context and report the login outcome.
 */
package co.belrabex.onboard.modules.auth;

import android.content.Context;

import co.belrabex.onboard.util.Callback;

/**
 * View side of the login screen, called back by the presenter.
 */
public interface AuthView extends Callback<AuthContract> {

    public Context getContext();

    public void showLoginError();

    public void onLoginSuccess();

}
