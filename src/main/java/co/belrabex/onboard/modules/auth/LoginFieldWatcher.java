/*
 * Watches the username and password fields and recomputes whether the form may be submitted.
 */
package co.belrabex.onboard.modules.auth;

import android.text.Editable;
import android.text.TextWatcher;

class LoginFieldWatcher implements TextWatcher {
    final FormActivity activity;

    LoginFieldWatcher(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read on every change, whichever one fired. Whitespace-only text counts
        // as empty, so "  " keeps the form blocked.
        activity.canSubmit =
                !activity.password.getText().toString().trim().isEmpty()
                        &&
                        !activity.username.getText().toString().trim().isEmpty();

    }
}
