/*
 * Stand-in for com.google.firebase.functions.HttpsCallableReference (Cloud Functions for Firebase
 * SDK), written for this project: call() runs the named function of Callables at once, as the
 * signed-in user, and returns a finished Task (its listeners run on the main looper). A function
 * that does not exist, or that refuses the call, fails the Task.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        try {
            return Tasks.forResult(new HttpsCallableResult(Callables.run(name, data)));
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        } catch (RuntimeException e) {
            return Tasks.forException(new FirebaseException("INTERNAL", e));
        }
    }
}
