/*
 * Handles the result of a Firebase sign-in task through the landing presenter. On success it
 * either fetches credentials or hides progress, then asks the presenter for documents. On failure
 * it hides progress, clears the password-form flag and replaces the current activity with the form
 * activity.
 */
package co.belrabex.onboard.modules.landingscreen;

import android.app.Activity;
import android.content.Intent;

import co.belrabex.onboard.backend.FirestoreCredentials;
import co.belrabex.onboard.modules.auth.FormActivity;
import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Callback for Firebase sign-in result
 */
class AuthCompleteListener implements OnCompleteListener<AuthResult> {
  final LandingPresenterImpl presenter;

  AuthCompleteListener(LandingPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override public void onComplete(Task<AuthResult> task) {
    if (task.isSuccessful()) {
      // Auth succeeded - fetch credentials if needed
      if (AppConfig.clientId.isEmpty()) {
        FirestoreCredentials.getInstance()
            .fetchCredentials((Activity) presenter.view.getViewContext(), Preferences.getEmail(),
                new ProgressCallback(this));
      } else {
        presenter.view.hideProgress();
      }
      presenter.fetchDocuments();
    } else {
      // Auth failed - handle error and show login form
      presenter.view.hideProgress();
      Preferences.setAuthUiFormPwd(false);
      Intent intent = new Intent(presenter.view.getViewContext(), FormActivity.class);
      ((Activity) presenter.view.getViewContext()).startActivity(intent);
      ((Activity) presenter.view.getViewContext()).finish();
    }
  }
}
