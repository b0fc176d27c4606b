/*
 * Presenter for the login screen. It starts a sign-in through the shared AuthManager's auth
 * object, and AuthCompleteListener handles the result using the view held here.
 */
package co.belrabex.onboard.modules.auth;

import co.belrabex.onboard.backend.AuthManager;
import co.belrabex.onboard.backend.FirestoreCredentials;

public class LoginPresenter implements AuthContract {

    AuthView view;
    /**
     * Stays null until AuthCompleteListener takes the credential-fetch path.
     */
    FirestoreCredentials authService;
    AuthManager authManager;

    public LoginPresenter(AuthView view) {
        this.view = view;
        // initialize an AuthManager instance
        authManager = AuthManager.getInstance();
    }


    /**
     * Hands this presenter to its view, the way LandingPresenterImpl does in its constructor.
     */
    @Override
    public void start() {
        view.setPresenter(this);
    }


    /**
     * Returns right away; the outcome arrives later in AuthCompleteListener, which keeps the email
     * for fetching credentials.
     */
    public void login(String email, String password) {
        authManager.getAuth()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new AuthCompleteListener(this, email));
    }


}
