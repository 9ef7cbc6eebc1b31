/*
 * Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore SDK), written for
 * this project: reads and writes one document of the in-memory Firestore; snapshot listeners hear
 * the current state, then every change, on the main looper.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirebaseFirestore.checkPath(path + "/" + collectionPath, false));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(FirebaseFirestore.snapshot(path));
    }

    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("This Firestore stand-in stores Maps only, not " + data);
        }
        FirebaseFirestore.write(path, (Map<?, ?>) data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        FirebaseFirestore.write(path, null);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.listen(path, listener);
    }
}
