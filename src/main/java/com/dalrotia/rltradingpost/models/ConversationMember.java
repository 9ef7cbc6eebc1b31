/*
 * Firebase Realtime Database mapping for one conversation participant, a uid plus a display
 * username, stored under one-letter property names.
 */
package com.dalrotia.rltradingpost.models;

import com.google.firebase.database.PropertyName;

public class ConversationMember {
    public static final String UID_KEY = "i";
    public static final String USERNAME_KEY = "n";

    private String uid;
    private String username;

    /**
     * No-argument constructor needed by Firebase's mapper to rebuild members from stored data.
     */
    public ConversationMember() { }

    public ConversationMember(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    @PropertyName(ConversationMember.UID_KEY)
    public String getUid() {
        return uid;
    }

    @PropertyName(ConversationMember.UID_KEY)
    public void setUid(String uid) {
        this.uid = uid;
    }

    @PropertyName(ConversationMember.USERNAME_KEY)
    public String getUsername() {
        return username;
    }

    @PropertyName(ConversationMember.USERNAME_KEY)
    public void setUsername(String username) {
        this.username = username;
    }
}
