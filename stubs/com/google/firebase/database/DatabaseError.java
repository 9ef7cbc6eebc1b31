/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database SDK),
 * written for this project. The in-memory database has no security rules, so nothing cancels a
 * listener and no instance is ever handed to onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
