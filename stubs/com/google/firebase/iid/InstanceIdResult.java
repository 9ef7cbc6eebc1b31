/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID SDK), written for
 * this project.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
