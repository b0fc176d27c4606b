/*
 * Handles the result of reading a user's credentials document from Firestore. An existing document
 * is saved through the repository and reported as success. A missing one triggers a read of the
 * shared document passed in. A failed read is logged and reported as failure. The fallback read
 * goes to SnapshotListener, which uses this listener's fields to finish the same callback.
 */
package co.belrabex.onboard.backend;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

class CredentialsListener implements OnCompleteListener<DocumentSnapshot> {

  final FirestoreCredentials repository;
  final DocumentReference sharedCredentials;
  final Activity activity;
  final FirestoreCredentials.CredentialsCallback callback;

  CredentialsListener(
      FirestoreCredentials repository,
      DocumentReference sharedCredentials,
      Activity activity,
      FirestoreCredentials.CredentialsCallback callback) {
    this.repository = repository;
    this.sharedCredentials = sharedCredentials;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onComplete(Task<DocumentSnapshot> task) {
    if (task.isSuccessful()) {

      DocumentSnapshot snapshot = task.getResult();
      // When the user's own document is missing, the shared "cred" document is fetched instead.
      if (snapshot.exists()) {
        repository.saveCredentials(snapshot);
      } else {
        // Attached with the activity, so Play Services drops the listener when that activity
        // stops.
        sharedCredentials.get()
            .addOnCompleteListener(
                activity, new SnapshotListener(CredentialsListener.this));
        // SnapshotListener reports the outcome once the fallback's credentials are saved.
        return;
      }
      // The callback is optional; when it is null, the credentials are still saved but nobody is
      // told.
      if (callback != null) {
        callback.onSuccess();
      }
    } else {
      Log.e(
          CredentialsListener.class.getSimpleName(),
          task.getException().getLocalizedMessage());
      if (callback != null) {
        callback.onFailure();
      }
    }
  }
}
