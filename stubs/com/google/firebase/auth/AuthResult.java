/*
 * Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth SDK), written for this project.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
