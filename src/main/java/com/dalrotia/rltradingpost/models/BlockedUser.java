package com.dalrotia.rltradingpost.models;

import com.google.firebase.database.Exclude;

/**
 * Firebase database model of one block, stored under blockedUsers/{uid}/blocking/{key} (with
 * username) or blockedUsers/{uid}/blockedBy/{key} (without). The empty constructor is for Firebase
 * deserialization.
 */
public class BlockedUser {
    private String key;
    private String userId;
    private String username;
    private long timestamp;

    public BlockedUser() { }

    /**
     * Not stored as a field; the node key has to be set with setKey after reading.
     */
    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Milliseconds since the epoch, written by the server as ServerValue.TIMESTAMP.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
