/*
 * Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore SDK), written
 * for this project.
 */
package com.google.firebase.firestore;

import java.util.Collections;

/**
 * Unlike the real SDK class, this stub has no add() and no no-argument document() that makes an
 * auto id.
 */
public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path, Collections.emptyList());
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        return new DocumentReference(FirebaseFirestore.checkPath(collectionPath + "/" + documentPath, true));
    }
}
