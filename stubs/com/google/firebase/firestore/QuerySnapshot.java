/*
 * Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore SDK), written for this
 * project: the documents a query matched in the in-memory Firestore.
 */
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }
}
