/*
 * Finishes the fallback step of CredentialsListener. It receives the shared credentials document
 * and, on success, saves it through the owner's repository and calls the owner's callback; if the
 * read failed, it reports failure.
 */
package co.belrabex.onboard.backend;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class SnapshotListener implements OnCompleteListener<DocumentSnapshot> {

  final CredentialsListener owner;

  SnapshotListener(CredentialsListener owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete(Task<DocumentSnapshot> task) {
    // Success is reported only after the credentials are saved; a failed fetch saves nothing.
    if (task.isSuccessful()) {
      DocumentSnapshot cred = task.getResult();
      owner.repository.saveCredentials(cred);
      if (owner.callback != null) {
        owner.callback.onSuccess();
      }
    } else if (owner.callback != null) {
      owner.callback.onFailure();
    }
  }
}
