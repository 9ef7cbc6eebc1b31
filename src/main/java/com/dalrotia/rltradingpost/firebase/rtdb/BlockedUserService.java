package com.dalrotia.rltradingpost.firebase.rtdb;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.models.BlockedUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance keeps both block lists in memory, filled from blockedUsers/<uid>/blocking and
 * blockedUsers/<uid>/blockedBy. It is not a singleton, so each instance must detach its own
 * listeners with removeEventListeners.
 */
public class BlockedUserService {

    private BlockingUserEventListener mBlockingUserEventListener;
    private BlockedUidsChangedListener mBlockedUidsChangedListener;

    private List<BlockedUser> blockingUsers = new ArrayList<>();
    private List<BlockedUser> blockedByUsers = new ArrayList<>();

    private static final String BLOCKED_USERS_NODE_NAME = "blockedUsers";

    private FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
    private Query mBlockingUserQuery;
    private Query mBlockedByUserQuery;
    private ValueEventListener mBlockingUserValueEventListener;
    private ValueEventListener mBlockedByUserValueEventListener;


    public BlockedUserService() {
        // When signed out, the queries and listeners stay null. The add methods create them once
        // the user is signed in, and the remove method skips them while they are null.
        if (AuthHelper.getInstance().getCurrentUser() == null) { return; }

        initializeQueries();
        initializeEventListeners();
    }

    /***
     * Interface definition for a callback to be invoked when blocking user changes happen.
     */
    public interface BlockingUserEventListener {
        /***
         * Called when the status of users being blocked changes.
         *
         * @param blockingUsers List of {@link BlockedUser}s
         */
        void onBlockingUsersChanged(List<BlockedUser> blockingUsers);
    }

    /***
     * Set a listener for when the current user is blocking users
     *
     * @param listener {@link BlockingUserEventListener} listener
     */
    public void setBlockingUserEventListener(BlockingUserEventListener listener) {
        mBlockingUserEventListener = listener;
        // Setting the listener also attaches the query at once. The ValueEventListener then
        // delivers the current data as its first callback.
        addBlockingUserEventListener();
    }

    /***
     * Interface definition for a callback to be invoked when the list of UIDs the user wants to hide changes
     */
    public interface BlockedUidsChangedListener {
        /***
         * Called when the list of users to hide is updated
         *
         * @param blockedUids Set of all UIDs the current user wants to hide
         */
        void onBlockedUidsChanged(Set<String> blockedUids);
    }

    /***
     * Set a listener for when users are blocked by the current user or block the current user
     *
     * @param listener {@link BlockedUidsChangedListener} listener
     */
    public void setBlockedUidsChangedListener(BlockedUidsChangedListener listener) {
        mBlockedUidsChangedListener = listener;
        // Both queries are needed because the hidden set is the union of users this user blocks
        // and users who block this user.
        addBlockingUserEventListener();
        addBlockedByUserEventListener();
    }

    /***
     * Add observer for users being blocked by the current user
     */
    public void addBlockingUserEventListener() {
        if (AuthHelper.getInstance().getCurrentUser() == null) { return; }
        if (mBlockingUserQuery == null) { initializeQueries(); initializeEventListeners(); }
        mBlockingUserQuery.removeEventListener(mBlockingUserValueEventListener);
        mBlockingUserQuery.addValueEventListener(mBlockingUserValueEventListener);
    }

    /***
     * Add observer for the current user being blocked by other users
     */
    public void addBlockedByUserEventListener() {
        if (AuthHelper.getInstance().getCurrentUser() == null) { return; }
        if (mBlockedByUserQuery == null) { initializeQueries(); initializeEventListeners(); }
        mBlockedByUserQuery.addValueEventListener(mBlockedByUserValueEventListener);
    }

    /***
     * Remove observers for this instance
     */
    public void removeEventListeners() {
        if (mBlockingUserQuery == null) { return; }

        mBlockingUserQuery.removeEventListener(mBlockingUserValueEventListener);
        mBlockedByUserQuery.removeEventListener(mBlockedByUserValueEventListener);
    }

    /***
     * Set up the query parameters for this instance
     */
    private void initializeQueries() {
        // Results come in ascending timestamp order, and onDataChange reverses them to put the
        // newest first.
        mBlockingUserQuery = mDatabase.getReference()
                .child(BLOCKED_USERS_NODE_NAME)
                .child(AuthHelper.getInstance().getUid())
                .child("blocking")
                .orderByChild("timestamp");

        // No ordering is applied, because only the UIDs from this list are used.
        mBlockedByUserQuery = mDatabase.getReference()
                .child(BLOCKED_USERS_NODE_NAME)
                .child(AuthHelper.getInstance().getUid())
                .child("blockedBy");
    }

    /***
     * Initialize the event listeners for this instance
     */
    private void initializeEventListeners() {
        mBlockingUserValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch on every snapshot. Listeners receive this same
                // list object, so it changes under them on the next update.
                blockingUsers.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    BlockedUser blockedUser = ds.getValue(BlockedUser.class);
                    if (blockedUser != null) {
                        // The node key is the block ID that removeBlockedUser expects.
                        blockedUser.setKey(ds.getKey());
                        // Inserting at index 0 reverses the ascending timestamp order, so the
                        // newest block comes first.
                        blockingUsers.add(0, blockedUser);
                    }
                }

                if (mBlockingUserEventListener != null) {
                    mBlockingUserEventListener.onBlockingUsersChanged(blockingUsers);
                }
                if (mBlockedUidsChangedListener != null) {
                    mBlockedUidsChangedListener.onBlockedUidsChanged(getBlockedAndBlockingUids());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        mBlockedByUserValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                blockedByUsers.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    BlockedUser blockedUser = ds.getValue(BlockedUser.class);
                    if (blockedUser != null) {
                        blockedUser.setKey(ds.getKey());
                        blockedByUsers.add(blockedUser);
                    }
                }

                if (mBlockedUidsChangedListener != null) {
                    mBlockedUidsChangedListener.onBlockedUidsChanged(getBlockedAndBlockingUids());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };
    }

    /***
     * Create new blocked user relationships, blocking (our user) and blocked by (their user)
     *
     * @param userIdToBlock UID of the user that is being blocked
     * @param usernameToBlock Username of the user that is being blocked
     * @return Task for the write operation to the RTDB
     */
    public static Task<Void> createBlockedUser(String userIdToBlock, String usernameToBlock) {
        // One multi-path updateChildren call writes both sides together: either both nodes are
        // created or neither is. For example, if A blocks B, it writes
        // /blockedUsers/A/blocking/A_B and /blockedUsers/B/blockedBy/A_B.
        Map<String,Object> blockedUserData = new HashMap<>();

        // Create our user's blocking relationship
        String blockingId = AuthHelper.getInstance().getUid() + "_" + userIdToBlock;
        String blockingPath = "/" + BLOCKED_USERS_NODE_NAME + "/" + AuthHelper.getInstance().getUid() + "/blocking/" + blockingId;
        blockedUserData.put(blockingPath + "/userId", userIdToBlock);
        blockedUserData.put(blockingPath + "/username", usernameToBlock);
        blockedUserData.put(blockingPath + "/timestamp", ServerValue.TIMESTAMP);

        // Create their user's blocked by relationship
        String blockedById = AuthHelper.getInstance().getUid() + "_" + userIdToBlock;
        // This uses the same ID as blockingId, so a single key removes both sides. The blockedBy
        // side does not store a username.
        String blockedByPath = "/" + BLOCKED_USERS_NODE_NAME + "/" + userIdToBlock + "/blockedBy/" + blockedById;
        blockedUserData.put(blockedByPath + "/userId", AuthHelper.getInstance().getUid());
        blockedUserData.put(blockedByPath + "/timestamp", ServerValue.TIMESTAMP);

        return FirebaseDatabase.getInstance().getReference().updateChildren(blockedUserData);
    }

    /***
     * Removes all blocked user relationships
     *
     * @param userIdToUnblock UID of the user that is being unblocked
     * @param blockUniqueId Unique ID of the block
     */
    public static void removeBlockedUser(String userIdToUnblock, String blockUniqueId) {
        // Remove our blocking reference
        FirebaseDatabase.getInstance().getReference()
                .child(BLOCKED_USERS_NODE_NAME)
                .child(AuthHelper.getInstance().getUid())
                .child("blocking")
                .child(blockUniqueId)
                .removeValue();

        // Remove their blocked by reference
        FirebaseDatabase.getInstance().getReference()
                .child(BLOCKED_USERS_NODE_NAME)
                .child(userIdToUnblock)
                .child("blockedBy")
                .child(blockUniqueId)
                .removeValue();
    }

    /***
     * Get the UIDs that the current user is blocking or is blocked by
     *
     * @return Set of UIDs
     */
    private Set<String> getBlockedAndBlockingUids() {
        // A HashSet keeps a user who appears in both lists only once.
        Set<String> blockedAndBlockingUids = new HashSet<>();

        // Add the users that are being blocked by the current user
        for (BlockedUser blockedUser : blockingUsers) {
            blockedAndBlockingUids.add(blockedUser.getUserId());
        }

        // Add the users that are blocking the current user
        for (BlockedUser blockedUser : blockedByUsers) {
            blockedAndBlockingUids.add(blockedUser.getUserId());
        }

        return blockedAndBlockingUids;
    }

    /***
     * Check if our user is blocking the given user
     *
     * @param userId UID of the user to check
     * @return True if our user is blocking userId, false otherwise
     */
    public boolean isBlockingUser(String userId) {
        // This reads only the cached list. It returns false until the first snapshot arrives, and
        // always returns false when signed out.
        if (blockingUsers == null) { return false; }

        // Iterate the blocking users and check for the blocked user's UID
        for (BlockedUser blockingUser : blockingUsers) {
            if (blockingUser.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /***
     * Check if our user is blocked by the given user
     *
     * @param userId UID of the user to check
     * @return True if userId is blocking our user, false otherwise
     */
    public boolean isBlockedByUser(String userId) {
        if (blockedByUsers == null) { return false; }

        // Iterate the blocked by users and check for the blocking user's UID
        for (BlockedUser blockedByUser : blockedByUsers) {
            if (blockedByUser.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
