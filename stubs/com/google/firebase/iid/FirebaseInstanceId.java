/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID SDK), written for
 * this project: one push token per process, made up at first use.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = "stand-in-push-token-" + UUID.randomUUID();

    private FirebaseInstanceId() { }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> TOKEN);
    }
}
