/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK), written for this
 * project: email/password sign-in against the accounts in FirebaseAuthAccounts, one signed-in
 * user per process, and auth-state listeners called on the main looper (once when added, then on
 * every sign-in and sign-out), as the real SDK does.
 *
 * Stand-in only: createAccountForBackend and uidForIdToken (for the backend stand-in's sign-up,
 * password reset and /v2/auth), reset() (for tests).
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() { }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /**
     * Stand-in only: creates the account for an email, or sets its password if it exists, and
     * returns its uid (the same uid for an email every time).
     */
    public static String createAccountForBackend(String email, String password) {
        return FirebaseAuthAccounts.createOrUpdateAccount(email, password);
    }

    /** Stand-in only: the uid a FirebaseUser.getIdToken token was issued to, or null. */
    public static String uidForIdToken(String idToken) {
        return FirebaseAuthAccounts.uidForIdToken(idToken);
    }

    /** Stand-in only: removes every account and token, signs out and drops the auth-state listeners. */
    public static void reset() {
        FirebaseAuthAccounts.clear();
        synchronized (INSTANCE) {
            INSTANCE.listeners.clear();
            INSTANCE.currentUser = null;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (!FirebaseAuthAccounts.exists(email)) {
            return Tasks.forException(new FirebaseException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!FirebaseAuthAccounts.passwordMatches(email, password)) {
            return Tasks.forException(new FirebaseException(
                    "The password is invalid or the user does not have a password."));
        }
        FirebaseUser user = new FirebaseUser(FirebaseAuthAccounts.uidFor(email));
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = FirebaseAuthAccounts.exists(email)
                ? Collections.singletonList("password") : Collections.emptyList();
        return Tasks.forResult(() -> methods);
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notify(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private synchronized void setCurrentUser(FirebaseUser user) {
        boolean changed = user == null ? currentUser != null
                : currentUser == null || !currentUser.getUid().equals(user.getUid());
        currentUser = user;
        if (changed) {
            for (AuthStateListener listener : listeners) {
                notify(listener);
            }
        }
    }

    private void notify(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.contains(listener)) {
                    return;
                }
            }
            listener.onAuthStateChanged(this);
        });
    }
}
