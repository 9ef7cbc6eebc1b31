/*
 * Firebase Realtime Database mapping for one chat message: body, sender uid and send time, stored
 * under one-letter keys. The body-only constructor stamps a new message with the signed-in user's
 * uid and the current time. The key is excluded from storage and is set separately.
 */
package com.dalrotia.rltradingpost.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.dalrotia.rltradingpost.firebase.AuthHelper;

import java.util.Date;

public class Message {
    public static final String BODY_KEY = "b";
    public static final String SENDER_ID_KEY = "s";
    public static final String TIMESTAMP_KEY = "t";

    private String key;
    private String body;
    private String senderId;
    private long timestamp;

    /**
     * Used by Firebase's mapper when reading stored messages; it leaves the sender and timestamp
     * to be filled from data.
     */
    public Message() { }

    /**
     * For outgoing messages: the sender is the current AuthHelper uid, and the timestamp is the
     * local clock in epoch milliseconds.
     */
    public Message(String body) {
        this.body = body;
        this.senderId = AuthHelper.getInstance().getUid();
        this.timestamp = new Date().getTime();
    }

    /**
     * Excluded from serialization, so the stored record never contains its own key.
     */
    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @PropertyName(Message.BODY_KEY)
    public String getBody() {
        return body;
    }

    @PropertyName(Message.BODY_KEY)
    public void setBody(String body) {
        this.body = body;
    }

    @PropertyName(Message.SENDER_ID_KEY)
    public String getSenderId() {
        return senderId;
    }

    @PropertyName(Message.SENDER_ID_KEY)
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    @PropertyName(Message.TIMESTAMP_KEY)
    public long getTimestamp() {
        return timestamp;
    }

    @PropertyName(Message.TIMESTAMP_KEY)
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Excluded so the derived Date is not written back as an extra field.
     */
    @Exclude
    public Date getMessageSentDate() {
        return new Date(timestamp);
    }
}
