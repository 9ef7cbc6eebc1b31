/*
 * Stand-in for the Firebase Auth service's account store, written for this project: the
 * email/password accounts that FirebaseAuth (the stand-in) signs in to, and the ID tokens it has
 * issued. Others reach it through FirebaseAuth's static stand-in methods. A uid is derived from
 * the email, so it is the same for an email every time.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class FirebaseAuthAccounts {
    private static final Map<String, String> passwords = new HashMap<>(); // email -> password
    private static final Map<String, String> idTokens = new HashMap<>(); // token -> uid

    private FirebaseAuthAccounts() { }

    static synchronized String createOrUpdateAccount(String email, String password) {
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("email and password are required");
        }
        passwords.put(email.trim().toLowerCase(Locale.ROOT), password);
        return uidFor(email);
    }

    static synchronized String uidForIdToken(String idToken) {
        return idToken == null ? null : idTokens.get(idToken);
    }

    static synchronized void clear() {
        passwords.clear();
        idTokens.clear();
    }

    static synchronized boolean exists(String email) {
        return passwords.containsKey(email.trim().toLowerCase(Locale.ROOT));
    }

    static synchronized boolean passwordMatches(String email, String password) {
        return password.equals(passwords.get(email.trim().toLowerCase(Locale.ROOT)));
    }

    static synchronized String issueIdToken(String uid) {
        String token = "stand-in-id-token." + uid + "." + UUID.randomUUID();
        idTokens.put(token, uid);
        return token;
    }

    /** 28 characters like a real uid, from the SHA-256 of the lower-cased email. */
    static String uidFor(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                uid.append(chars.charAt((hash[i] & 0xff) % chars.length()));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
