/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore SDK),
 * written for this project. The in-memory Firestore has no rules or network, so none is raised.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
