// Stand-in for firebase-auth's com.google.firebase.auth.FirebaseAuth: checks accounts in stubs/firebase-data.json.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        // Works without an initialized FirebaseApp; firebase-auth throws IllegalStateException
        // then.
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Succeeds when the data file's "accounts" list holds this email (any case) with exactly this
     * password; otherwise the task fails.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // Empty or null credentials just fail the task; firebase-auth throws
        // IllegalArgumentException.
        try {
            for (JsonElement element : StandInData.load().getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("email").getAsString().equalsIgnoreCase(email)
                        && account.get("password").getAsString().equals(password)) {
                    return Tasks.forResult((AuthResult) new AuthResult() {});
                }
            }
            return Tasks.forException(new Exception("The email address or the password is invalid."));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
