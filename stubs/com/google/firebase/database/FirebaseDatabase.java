/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database SDK),
 * written for this project. There is one in-memory database per process (see Repo), shared by the
 * app, the Cloud Functions stand-in and tests.
 *
 * Stand-in only: reset() empties it and drops every listener (for tests); snapshotNow(path) reads
 * it synchronously. Code that must read and then write without another write in between holds
 * synchronized (FirebaseDatabase.class), the database's lock.
 */
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() { }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }

    /** Stand-in only: empties the tree and removes all listeners. */
    public static void reset() {
        Repo.reset();
    }

    /** Stand-in only: the data at path ("" for the root) as it is now. */
    public static DataSnapshot snapshotNow(String path) {
        return Repo.snapshot(Repo.parsePath(path));
    }
}
