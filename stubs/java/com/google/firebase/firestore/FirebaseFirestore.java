// Stand-in for firebase-firestore's com.google.firebase.firestore.FirebaseFirestore: serves stubs/firebase-data.json.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // Any path passes; Firestore rejects invalid ones.
        return new CollectionReference(collectionPath);
    }
}
