/*
 * Passes the credential fetch result from FirestoreCredentials to the login view through the
 * owning listener's presenter.
 */
package co.belrabex.onboard.modules.auth;

import co.belrabex.onboard.backend.FirestoreCredentials;

class LoginCallback implements FirestoreCredentials.CredentialsCallback {
    final AuthCompleteListener owner;

    LoginCallback(AuthCompleteListener authCompleteListener) {
        this.owner = authCompleteListener;
    }

    @Override
    public void onFailure() {
        owner.presenter.view.showLoginError();
    }

    @Override
    public void onSuccess() {
        owner.presenter.view.onLoginSuccess();
    }
}
