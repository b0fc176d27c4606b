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
    // A failed fetch of the fallback document is ignored, so nothing is saved and no callback
    // runs.
    if (task.isSuccessful()) {
      DocumentSnapshot cred = task.getResult();
      owner.repository.saveCredentials(cred);
    }
  }
}
