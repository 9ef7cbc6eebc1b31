package com.dalrotia.rltradingpost.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.Map;

/**
 * Lazily created singleton that holds the Firebase Auth, Functions and Firestore clients. Both
 * availability checks report "available" whenever their lookup fails.
 */
public class AuthHelper {

    private static AuthHelper mInstance;
    private FirebaseAuth mAuth;
    private FirebaseFunctions mFunctions;
    private FirebaseFirestore db;


    /***
     * GetInstance
     *
     * Static method to retrieve the {@link AuthHelper} instance. Guarantees only one active instance exists.
     *
     * @return {@link AuthHelper} instance
     */
    public static synchronized AuthHelper getInstance() {
        // The method is synchronized so two threads cannot each create and keep a separate
        // instance.
        if(mInstance == null) {
            mInstance = new AuthHelper();
        }
        return mInstance;
    }

    /***
     * Default constructor
     */
    private AuthHelper() {
        mAuth = FirebaseAuth.getInstance();
        mFunctions = FirebaseFunctions.getInstance();
        db = FirebaseFirestore.getInstance();
    }

    /***
     * Get Current User
     *
     * Retrieves the currently logged-in user. Returns null if no user is logged in.
     *
     * @return Current user instance
     */
    public FirebaseUser getCurrentUser() {
        return mAuth.getCurrentUser();
    }

    /***
     * Get UID
     *
     * Retrieves the UID of the currently logged-in user. Returns an empty string if no user is logged in.
     *
     * @return UID of the currently logged-in user
     */
    public String getUid() {
        if (mAuth.getCurrentUser() == null) {
            return "";
        }

        return mAuth.getCurrentUser().getUid();
    }

    /***
     * Sign In With Email And Password
     *
     * Attempts to sign in a user to Firebase with email and password.
     *
     * @param email User's email address
     * @param password User's password
     * @return Task for authentication
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return mAuth.signInWithEmailAndPassword(email, password);
    }

    /***
     * Sign out
     *
     * Signs out the currently signed-in user.
     */
    public void signOut() {
        mAuth.signOut();
    }

    /***
     * Check Email Address Status
     *
     * Determines if a given email address is available.
     *
     * @param email Email address to check
     * @param listener {@link OnEmailCheckCompleteListener} completion callback
     */
    public void checkEmailAvailability(String email, final OnEmailCheckCompleteListener listener) {
        mAuth.fetchSignInMethodsForEmail(email)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful() || task.getResult() == null || task.getResult().getSignInMethods() == null) {
                        // Failed to determine email method. Allow user to proceed.
                        listener.onEmailCheckComplete(true);
                    } else {
                        // An empty list of sign-in methods means no account uses this email yet.
                        listener.onEmailCheckComplete(task.getResult().getSignInMethods().isEmpty());
                    }
                });
    }

    /***
     * Check Username Availability
     *
     * Determines if a given username is available. Not actually a Firebase Auth feature, so we're
     * making an explicit Firestore query that mirrors usernames.
     *
     * @param username Username to check
     * @param listener {@link OnUsernameCheckCompleteListener} completion callback
     */
    public void checkUsernameAvailability(String username, final OnUsernameCheckCompleteListener listener) {
        // The query matches on a lowercased mirror field, so "Bob" and "bob" count as the same
        // name. toLowerCase() uses the default locale.
        db.collection("users")
                .whereEqualTo("usernameLowercased", username.toLowerCase())
                .get()
                .addOnCompleteListener(
                        task -> {
                            if (!task.isSuccessful() || task.getResult() == null) {
                                // Failed to determine username availability. Allow user to proceed.
                                listener.onUsernameCheckComplete(true);
                            } else {
                                // Any matching document, even just one, means the name is taken.
                                listener.onUsernameCheckComplete(task.getResult().isEmpty());
                            }
                        });
    }

    /***
     * Create a new account with a given set of attributes
     *
     * @param accountInformation Map of user attributes
     * @param accountRegistrationListener {@link OnAccountRegistrationListener} handler
     */
    public void createAccount(Map<String, Object> accountInformation, OnAccountRegistrationListener accountRegistrationListener) {
        mFunctions.getHttpsCallable("createAccount")
                .call(accountInformation)
                .addOnCompleteListener(
                        task -> {
                            // The exception message goes straight to the listener. The fixed text
                            // is used only when the task failed without an exception.
                            if (!task.isSuccessful()) {
                                if (task.getException() != null) {
                                    accountRegistrationListener.onRegistrationFailed(task.getException().getMessage());
                                } else {
                                    accountRegistrationListener.onRegistrationFailed("An unknown error occurred while trying to create your account. Please try again.");
                                }
                            } else {
                                accountRegistrationListener.onRegistrationSuccess();
                            }
                        });
    }

    /***
     * Validate a password's length.
     *
     * @param password Password to check
     * @return True if valid password, false if not
     */
    public boolean isValidPasswordLength(String password) {
        // At least 6 characters, with no upper limit. A null password throws NullPointerException.
        return password.length() >= 6;
    }

    /***
     * Validate a username's length
     * @param username Username to check
     * @return True if valid username length
     */
    public boolean isValidUsernameLength(String username) {
        // Inclusive range of 3 to 16. The character pattern allows up to 20, so a name of 17 to 20
        // characters passes that check but fails this one.
        return (username.length() >= 3 && username.length() <= 16);
    }

    /***
     * Validate a username's characters
     * @param username Username to check
     * @return True if valid username
     */
    public boolean isValidUsername(String username) {
        // matches() must cover the whole string. For example, "a_b" passes, while "a b" (space)
        // and "ab" (too short) fail.
        return username.matches("[a-zA-Z0-9_-]{3,20}"); // Alphanumeric usernames with dash and underscore
    }

    /***
     * Validate an email's characters
     * @param email Email to check
     * @return True if valid email
     */
    public boolean isValidEmail(String email) {
        return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,64}"); // Basic e-mail validation
    }

    /***
     * Interface definition for a callback to be invoked when the email availability check is complete
     */
    public interface OnEmailCheckCompleteListener {
        /***
         * Called when the email availability check is complete.
         *
         * @param isAvailable True if the requested email address is available, false if not
         */
        void onEmailCheckComplete(boolean isAvailable);
    }

    /***
     * Interface definition for a callback to be invoked when the username availability check is complete
     */
    public interface OnUsernameCheckCompleteListener {
        /***
         * Called when the username availability check is complete.
         *
         * @param isAvailable True if the requested username is available, false if not
         */
        void onUsernameCheckComplete(boolean isAvailable);
    }

    /***
     * Interface definition for a callback to be invoked when account registration is complete.
     */
    public interface OnAccountRegistrationListener {
        /***
         * Called when account registration completes successfully.
         */
        void onRegistrationSuccess();

        /***
         * Called when account registration does not complete successfully.
         *
         * @param errorMessage Error message describing the registration failure
         */
        void onRegistrationFailed(String errorMessage);
    }
}
