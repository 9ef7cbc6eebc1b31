/*
 * Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore SDK), written for this
 * project.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
