/*
 * Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth SDK), written for this project.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** A new ID token each call (the stand-in has no cache, so forceRefresh changes nothing). */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(FirebaseAuthAccounts.issueIdToken(uid)));
    }
}
