/*
 * Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore SDK), written for this
 * project. The in-memory Firestore stores serverTimestamp() as the Timestamp of the write.
 */
package com.google.firebase.firestore;

public class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() { }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
