/*
 * Maps a chat conversation to a Firebase Realtime Database record, using one-letter property names
 * set by @PropertyName on each getter and setter pair. The key is excluded from storage and can be
 * derived from the member list, so the same set of users always gives the same key. Title and
 * other-member lookups compare members against the signed-in user's uid from AuthHelper.
 * Timestamps are stored as epoch milliseconds and exposed as Date objects through excluded
 * getters.
 */
package com.dalrotia.rltradingpost.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.dalrotia.rltradingpost.Utils;
import com.dalrotia.rltradingpost.firebase.AuthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Conversation {
    /**
     * Short stored keys for each field; renaming one changes where the value lives in the
     * database.
     */
    public static final String MEMBERS_KEY = "m";
    public static final String LAST_MESSAGE_KEY = "l";
    public static final String LAST_SENDER_ID_KEY = "s";
    public static final String CREATED_AT_KEY = "i";
    public static final String LAST_MESSAGE_TIMESTAMP_KEY = "t";
    public static final String UNREAD_MESSAGES_COUNT_KEY = "u";
    public static final String IS_PINNED_KEY = "p";
    public static final String IS_MUTING_NOTIFICATIONS_KEY = "q";
    public static final String IS_READ_ONLY_KEY = "v";

    private String key;
    private List<ConversationMember> members;
    private String lastMessage;
    private String lastSenderId;
    private long createdAt;
    private long lastMessageTimestamp;
    private int unreadMessagesCount;
    private boolean isPinned;
    /**
     * Both flags default to false when the stored record omits them.
     */
    private boolean isMutingNotifications = false;
    private boolean isReadOnly = false;

    /**
     * Firebase's data mapper needs a no-argument constructor to deserialize records.
     */
    public Conversation() { }

    public Conversation(String key) {
        this.key = key;
    }

    /**
     * Key comes from the members' uids, so passing members in any order gives the same
     * conversation key.
     */
    public Conversation(List<ConversationMember> members) {
        this.key = getConversationIdByMembersList(members);
        this.members = members;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @PropertyName(Conversation.MEMBERS_KEY)
    public List<ConversationMember> getMembers() {
        return members;
    }

    @PropertyName(Conversation.MEMBERS_KEY)
    public void setMembers(List<ConversationMember> members) {
        this.members = members;
    }

    @PropertyName(Conversation.LAST_MESSAGE_KEY)
    public String getLastMessage() {
        return lastMessage;
    }

    @PropertyName(Conversation.LAST_MESSAGE_KEY)
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @PropertyName(Conversation.LAST_SENDER_ID_KEY)
    public String getLastSenderId() {
        return lastSenderId;
    }

    @PropertyName(Conversation.LAST_SENDER_ID_KEY)
    public void setLastSenderId(String lastSenderId) {
        this.lastSenderId = lastSenderId;
    }

    @PropertyName(Conversation.CREATED_AT_KEY)
    public long getCreatedAt() {
        return createdAt;
    }

    @PropertyName(Conversation.CREATED_AT_KEY)
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @PropertyName(Conversation.LAST_MESSAGE_TIMESTAMP_KEY)
    public long getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    @PropertyName(Conversation.LAST_MESSAGE_TIMESTAMP_KEY)
    public void setLastMessageTimestamp(long lastMessageTimestamp) {
        this.lastMessageTimestamp = lastMessageTimestamp;
    }

    @PropertyName(Conversation.UNREAD_MESSAGES_COUNT_KEY)
    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @PropertyName(Conversation.UNREAD_MESSAGES_COUNT_KEY)
    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    @PropertyName(Conversation.IS_PINNED_KEY)
    public boolean getIsPinned() {
        return isPinned;
    }

    @PropertyName(Conversation.IS_PINNED_KEY)
    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    @PropertyName(Conversation.IS_MUTING_NOTIFICATIONS_KEY)
    public boolean getIsMutingNotifications() {
        return isMutingNotifications;
    }

    @PropertyName(Conversation.IS_MUTING_NOTIFICATIONS_KEY)
    public void setIsMutingNotifications(boolean isMutingNotifications) {
        this.isMutingNotifications = isMutingNotifications;
    }

    @PropertyName(Conversation.IS_READ_ONLY_KEY)
    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    @PropertyName(Conversation.IS_READ_ONLY_KEY)
    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Lists every member except the signed-in user, and the final substring drops the trailing ",
     * ". For example, members A, self, B give "A, B". If no other member exists the title is
     * empty.
     */
    @Exclude
    public String getTitle() {
        // With no members loaded yet, the conversation key stands in as the title.
        if (members == null) {
            return this.key;
        }

        StringBuilder title = new StringBuilder();

        for (ConversationMember member : members) {
            // AuthHelper is queried on every iteration; each member whose uid differs from the
            // signed-in user adds its username.
            if (!member.getUid().equals(AuthHelper.getInstance().getUid())) {
                title.append(member.getUsername()).append(", ");
            }
        }

        if (title.length() == 0) {
            return "";
        }

        return title.toString().substring(0, title.length() - 2);
    }

    /**
     * Returns the first member that is not the signed-in user, or null if every member is that
     * user.
     */
    @Exclude
    public ConversationMember getOtherMember() {
        for (ConversationMember member : members) {
            if (!member.getUid().equals(AuthHelper.getInstance().getUid())) {
                return member;
            }
        }

        return null;
    }

    @Exclude
    public boolean isBlank() {
        // A createdAt of 0 is the long default, so a record that never set its creation time
        // counts as blank.
        return createdAt == 0;
    }

    @Exclude
    public Date getCreateAtDate() {
        // createdAt holds epoch milliseconds, which the Date constructor expects.
        return new Date(createdAt);
    }

    @Exclude
    public Date getLastMessageSentDate() {
        return new Date(lastMessageTimestamp);
    }

    /**
     * Collects the uids, sorts them and joins them without a separator, then hashes the result.
     * For uids "b" and "a", sorting gives "a","b", and the input to the hash is "ab".
     */
    private String getConversationIdByMembersList(List<ConversationMember> members) {
        List<String> ids = new ArrayList<>();

        for (ConversationMember member : members) {
            ids.add(member.getUid());
        }

        // Sorting makes the joined string independent of member order.
        Collections.sort(ids);
        StringBuilder builder = new StringBuilder();

        for (String uid : ids) {
            builder.append(uid);
        }

        return Utils.getSha256Hash(builder.toString());
    }
}
