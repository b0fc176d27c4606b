/*
 * Loads the FaceId client id and secret from Firestore's "credentials" collection into AppConfig.
 * fetchCredentials reads the document named by the email and hands the result to
 * CredentialsListener, which saves it or falls back to the shared document. saveCredentials copies
 * the fields and calls Utils.initSdk, and the callback fires only after that.
 */
package co.belrabex.onboard.backend;

import android.app.Activity;

import co.belrabex.onboard.util.AppConfig;
import co.belrabex.onboard.util.Utils;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

public class FirestoreCredentials {

  public static FirestoreCredentials instance;
  private FirebaseFirestore firestore;

  public static FirestoreCredentials getInstance() {
    if (instance == null) {
      instance = new FirestoreCredentials();
    }
    return instance;
  }

  /**
   * If FirebaseFirestore.getInstance throws, the error is printed and firestore stays null.
   */
  public FirestoreCredentials() {
    try {
      firestore = FirebaseFirestore.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * email is the document id under "credentials" for this user. The shared "cred" document is the
   * fallback.
   */
  public void fetchCredentials(
      Activity activity,
      String email,
      CredentialsCallback callback) {
    // Both references come from the singleton's Firestore, not from this object's own field.
    final DocumentReference userCredentials = getInstance().getFirestore()
        .collection("credentials").document(email);
    final DocumentReference sharedCredentials = getInstance().getFirestore()
        .collection("credentials")
        .document("cred");
    //get the credentials of the current user
    userCredentials.get().addOnCompleteListener(activity,
        new CredentialsListener(FirestoreCredentials.this,
            sharedCredentials, activity, callback));
  }

  /**
   * Reads the "appId" and "appKey" fields as Strings; a non-String value makes the cast throw.
   */
  public void saveCredentials(DocumentSnapshot cred) {
    Map<String, Object> details = cred.getData();
    AppConfig.clientId = (String) details.get("appId");
    AppConfig.clientSecret = (String) details.get("appKey");
    Utils.initSdk();
  }

  public FirebaseFirestore getFirestore() {
    return firestore;
  }

  public interface CredentialsCallback {

    void onFailure();

    void onSuccess();
  }
}
