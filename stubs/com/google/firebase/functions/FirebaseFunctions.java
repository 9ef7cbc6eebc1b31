/*
 * Stand-in for com.google.firebase.functions.FirebaseFunctions (Cloud Functions for Firebase SDK),
 * written for this project. The callables run in-process (see Callables).
 */
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() { }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
