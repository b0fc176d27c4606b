/*
 * Receives the result of the email and password sign-in and moves the login screen forward or
 * reports an error. With a configured client id, a successful sign-in finishes immediately.
 * Otherwise it first fetches credentials for the email, and LoginCallback reports the outcome.
 */
package co.belrabex.onboard.modules.auth;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import co.belrabex.onboard.backend.FirestoreCredentials;
import co.belrabex.onboard.util.AppConfig;

class AuthCompleteListener implements OnCompleteListener<AuthResult> {
    final LoginPresenter presenter;
    final String email;

    AuthCompleteListener(LoginPresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // An empty client id means credentials must be fetched. The presenter keeps the
            // FirestoreCredentials instance, and the view's context must be an Activity for the
            // cast.
            if (!AppConfig.clientId.isEmpty()) {
                presenter.view.onLoginSuccess();
            } else {
                presenter.authService = FirestoreCredentials.getInstance();
                FirestoreCredentials.getInstance().fetchCredentials((Activity) presenter.view.getContext(), email, new LoginCallback(this));
            }
        } else {
            Log.e(AuthCompleteListener.class.getSimpleName(), "Error in auth " + task.getException().getMessage());
            presenter.view.showLoginError();
        }
    }
}
