// Stand-in for firebase-firestore's com.google.firebase.firestore.DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class DocumentReference {

    private final String collectionPath;
    private final String id;

    DocumentReference(String collectionPath, String id) {
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /**
     * Reads firestore.<collection>.<id> from the data file. A missing document gives a snapshot
     * whose exists() is false; an unreadable file fails the task.
     */
    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        try {
            JsonObject collections = StandInData.load().getAsJsonObject("firestore");
            JsonObject collection = collections == null ? null : collections.getAsJsonObject(collectionPath);
            JsonObject document = collection == null ? null : collection.getAsJsonObject(id);
            // Gson turns every JSON number into a Double, where Firestore gives whole numbers as
            // Long.
            Map<String, Object> data = document == null ? null : new Gson().fromJson(document, Map.class);
            return Tasks.forResult(new DocumentSnapshot(data));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
