package com.dalrotia.rltradingpost.firebase.rtdb;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;
import com.dalrotia.rltradingpost.models.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton for per-user inbox entries at conversations/<uid>/<id> and messages at messages/<id>.
 * The inbox fields use short keys: t is the sort time, u the unread flag, p pinned and q muted.
 */
public class ConversationService {
    private static ConversationService mInstance;

    private FirebaseDatabase mDatabase;
    private FirebaseFunctions mFunctions;

    private static final String CONVERSATIONS_NODE_NAME = "conversations";
    private static final String MESSAGES_NODE_NAME = "messages";

    public static final int CONVERSATION_PAGE_SIZE = 20;
    public static final int MESSAGE_PAGE_SIZE = 25;

    /***
     * Default constructor
     */
    private ConversationService() {
        mDatabase = FirebaseDatabase.getInstance();
        mFunctions = FirebaseFunctions.getInstance();
    }

    /***
     * Instance constructor
     *
     * Static method to retrieve the {@link ConversationService} instance.
     * Guarantees only one active instance exists.
     *
     * @return {@link ConversationService} instance
     */
    public static synchronized ConversationService getInstance() {
        if (mInstance == null) {
            mInstance = new ConversationService();
        }

        return mInstance;
    }


    /*********************************************************
     * CONVERSATIONS
     *********************************************************/

    /***
     * Get a query for a list of conversations
     *
     * @param oldestConversation {@link Conversation} instance for the oldest conversation retrieved
     * @return {@link Query} for list of conversations
     */
    public Query getConversations(final Conversation oldestConversation) {
        // startAt(1) leaves out entries whose t is 0, which is how hideConversation removes them
        // from the list.
        Query conversationsQuery = mDatabase.getReference().child(CONVERSATIONS_NODE_NAME)
                .child(AuthHelper.getInstance().getUid())
                .orderByChild("t")
                .startAt(1);

        if (oldestConversation != null) {
            // Ending just before the oldest loaded entry (by t, then by key) keeps that entry off
            // the next page while still including other entries that share its t.
            conversationsQuery = conversationsQuery.endBefore(oldestConversation.getLastMessageTimestamp(),
                    oldestConversation.getKey());
        } else {
            // The first page is capped at the device clock, so entries stamped later than local
            // time are left out.
            conversationsQuery = conversationsQuery.endAt(new Date().getTime());
        }

        // Keeps the 20 newest entries in range. Results arrive in ascending t order.
        return conversationsQuery.limitToLast(CONVERSATION_PAGE_SIZE);
    }

    /***
     * Get a query for observing the most recent visible conversations
     *
     * @return {@link Query} for the latest page of conversations
     */
    public Query getConversationsObserver() {
        // Without an upper bound, newly active conversations keep entering this live window.
        return mDatabase.getReference().child(CONVERSATIONS_NODE_NAME)
                .child(AuthHelper.getInstance().getUid())
                .orderByChild("t")
                .startAt(1)
                .limitToLast(CONVERSATION_PAGE_SIZE);
    }

    /***
     * Retrieves a {@link DatabaseReference} for a conversation node
     *
     * @param conversationId ID of the conversation to retrieve
     * @param userId UID of the current user
     * @return {@link DatabaseReference} of the specific conversation
     */
    public DatabaseReference getConversationById(String conversationId, String userId) {
        return mDatabase.getReference().child(CONVERSATIONS_NODE_NAME)
                .child(userId)
                .child(conversationId);
    }


    /*********************************************************
     * MESSAGES
     *********************************************************/

    /***
     * Get a query for a list of messages from a particular conversation
     *
     * @param conversationId ID of the conversation
     * @return {@link Query} for list of messages
     */
    public Query getMessagesByConversationId(String conversationId) {
        return getMessagesByConversationId(conversationId, null);
    }

    /***
     * Get a query for a list of messages from a particular conversation
     *
     * @param conversationId ID of the conversation
     * @param oldestMessage {@link Message} instance of the oldest message retrieved
     * @return {@link Query} for list of messages
     */
    public Query getMessagesByConversationId(String conversationId, Message oldestMessage) {
        Query messagesQuery = mDatabase.getReference().child(MESSAGES_NODE_NAME)
                .child(conversationId)
                .orderByChild("t");
        
        if (oldestMessage != null) {
            // Uses the same minus-one paging as conversations, based on the message time in
            // milliseconds.
            messagesQuery = messagesQuery.endAt(oldestMessage.getMessageSentDate().getTime() - 1);
        } 

        return messagesQuery.limitToLast(MESSAGE_PAGE_SIZE);
    }

    /***
     * Sends a new message to a given set of users
     *
     * @param conversation {@link Conversation}
     * @param message {@link Message}
     * @return Task for the callable Cloud Function
     */
    public Task<HttpsCallableResult> sendMessage(final Conversation conversation, Message message) {
        Map<String, Object> messageRequest = new HashMap<>();

        // Members are converted from Gson JSON to a JSONArray, because callable data must be maps,
        // lists, primitives or org.json types, not model classes.
        String membersJson = new Gson().toJson(conversation.getMembers(), 
                new TypeToken<ArrayList<ConversationMember>>(){}.getType());

        try {
            messageRequest.put("members", new JSONArray(membersJson));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null if parsing fails, so callers must check for null before attaching
            // listeners.
            return null;
        }
        messageRequest.put("body", message.getBody());

        return mFunctions.getHttpsCallable("messages-sendMessage").call(messageRequest);
    }

    /***
     * Marks all unread conversations as read
     */
    public void markAllConversationsAsRead() {
        // Fire and forget: the result and any error are discarded.
        mFunctions.getHttpsCallable("messages-readAll").call();
    }

    /***
     * Marks a given conversation as read
     *
     * @param conversation {@link Conversation} to mark as read
     */
    public void markConversationAsRead(Conversation conversation) {
        // No use marking as read if already read
        if (conversation.getUnreadMessagesCount() == 0) { return; }

        // Set unread flag to null (ie. delete)
        Map<String, Object> markAsRead = new HashMap<>();
        markAsRead.put("u", null);
        mDatabase.getReference()
                .child("conversations")
                .child(AuthHelper.getInstance().getUid())
                .child(conversation.getKey())
                .updateChildren(markAsRead);
    }

    /***
     * Toggle pinning a conversation
     *
     * @param conversation {@link Conversation}
     * @param isPinnedConversation Flag indicating pinned state
     */
    public void setIsPinnedConversation(Conversation conversation, boolean isPinnedConversation) {
        Map<String, Object> updatedValue = new HashMap<>();
        // false is stored as a deleted key rather than false, so an absent key means not pinned.
        updatedValue.put("p", isPinnedConversation ? true : null);
        mDatabase.getReference()
                .child("conversations")
                .child(AuthHelper.getInstance().getUid())
                .child(conversation.getKey())
                .updateChildren(updatedValue);
    }

    /***
     * Toggle muting notifications for a conversation
     *
     * @param conversation {@link Conversation}
     * @param isMuting flag indicating if muting notifications for this conversation
     */
    public void setIsMutingNotifications(Conversation conversation, boolean isMuting) {
        Map<String, Object> updatedValue = new HashMap<>();
        // Like p, an absent q key means not muted.
        updatedValue.put("q", isMuting ? true : null);
        mDatabase.getReference()
                .child("conversations")
                .child(AuthHelper.getInstance().getUid())
                .child(conversation.getKey())
                .updateChildren(updatedValue);
    }

    /***
     * Hide a conversation from the user's inbox (without deleting)
     *
     * @param conversation {@link Conversation}
     * @return Task for the update
     */
    public Task<Void> hideConversation(Conversation conversation) {
        Map<String, Object> updatedValue = new HashMap<>();
        // A t of 0 falls below startAt(1) in both inbox queries, so the entry stays hidden until t
        // is written again.
        updatedValue.put("t", 0);
        updatedValue.put("u", null); // Unflag the unread status
        updatedValue.put("p", null); // Unpin the conversation (if pinned)

        return mDatabase.getReference()
                .child("conversations")
                .child(AuthHelper.getInstance().getUid())
                .child(conversation.getKey())
                .updateChildren(updatedValue);
    }
}
