/*
 * Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database SDK),
 * written for this project: thrown for invalid paths and for values that cannot be converted.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
