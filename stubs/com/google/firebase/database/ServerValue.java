/*
 * Stand-in for com.google.firebase.database.ServerValue (Firebase Realtime Database SDK),
 * written for this project. The in-memory database replaces this placeholder with the current
 * time in milliseconds when the write is applied.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() { }
}
