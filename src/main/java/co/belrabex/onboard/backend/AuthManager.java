/*
 * Lazily created holder for a single FirebaseAuth instance, fetched once in the constructor and
 * returned by getAuth.
 */
package co.belrabex.onboard.backend;

import com.google.firebase.auth.FirebaseAuth;

public class AuthManager {

  public static AuthManager instance;

  public static AuthManager getInstance() {
    if (instance == null) {
      instance = new AuthManager();
    }
    return instance;
  }

  private FirebaseAuth auth;

  public AuthManager() {
    auth = FirebaseAuth.getInstance();
  }

  public FirebaseAuth getAuth() {
    return auth;
  }

}
