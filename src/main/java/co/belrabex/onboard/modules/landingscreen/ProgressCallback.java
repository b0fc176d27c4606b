/*
 * A credentials callback that hides the presenter's progress dialog through its parent
 * AuthCompleteListener. It does the same whether the call reports failure or success, and does
 * nothing else.
 */
package co.belrabex.onboard.modules.landingscreen;

import co.belrabex.onboard.backend.FirestoreCredentials;

class ProgressCallback implements FirestoreCredentials.CredentialsCallback {
    final AuthCompleteListener parent;
    ProgressCallback(AuthCompleteListener authCompleteListener) {
        parent = authCompleteListener;
    }

    @Override
    public void onFailure() {
        parent.presenter.view.hideProgress();
    }

    @Override
    public void onSuccess() {
        parent.presenter.view.hideProgress();
    }
}
