package com.dalrotia.rltradingpost.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalrotia.rltradingpost.firebase.AuthHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton for user documents in Firestore and their pushTokens subcollection.
 */
public class UserService {
    private final static String USERS_COLLECTION_PATH = "users";

    private static UserService mInstance;
    private FirebaseFirestore mFirestore;


    /***
     * GetInstance
     *
     * Static instance constructor. Guarantees only one active instance exists.
     *
     * @return {@link UserService} instance
     */
    public static synchronized UserService getInstance() {
        if (mInstance == null) {
            mInstance = new UserService();
        }

        return mInstance;
    }

    /***
     * Default constructor
     */
    private UserService() {
        mFirestore = FirebaseFirestore.getInstance();
    }

    /***
     * Get User by ID
     * 
     * Retrieves a User DocumentSnapshot based on UID.
     * 
     * @param userId User ID
     * @return Task for the DocumentSnapshot
     */
    public Task<DocumentSnapshot> getUserById(String userId) {
        // get() still succeeds when the document is absent, so callers must check exists() on the
        // snapshot.
        return mFirestore.collection(USERS_COLLECTION_PATH)
                .document(userId)
                .get();
    }

    /***
     * Registers an Android push notification token for the current user's account
     *
     * @param token Push notification token
     * @return Task for the write operation
     */
    public Task<Void> addPushToken(String token) {
        // The token is also the document ID, so registering the same token again overwrites it
        // instead of adding a copy. The server fills in the timestamp.
        Map<String, Object> tokenData = new HashMap<>();
        tokenData.put("token", token);
        tokenData.put("platform", "Android");
        tokenData.put("timestamp", FieldValue.serverTimestamp());

        // The path uses the current UID, so call this only while signed in.
        return mFirestore.collection("users")
                .document(AuthHelper.getInstance().getUid())
                .collection("pushTokens")
                .document(token)
                .set(tokenData);
    }

    /***
     * Removes an Android push notification token for the current user's account
     *
     * @param token Push notification token
     * @return Task for the write operation
     */
    public Task<Void> removePushToken(String token) {
        // This must run before sign-out, because the path is built from the current UID.
        return mFirestore.collection("users")
                .document(AuthHelper.getInstance().getUid())
                .collection("pushTokens")
                .document(token)
                .delete();
    }
}
