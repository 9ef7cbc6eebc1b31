/*
 * Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Auth SDK), written for this
 * project. The token is one the backend stand-in can check with FirebaseAuth.uidForIdToken.
 */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
