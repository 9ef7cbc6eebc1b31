/*
 * Stand-in for this app's Cloud Functions (the server side of FirebaseFunctions), written for this
 * project. They work on the Realtime Database stand-in's tree:
 *
 * messages-sendMessage {members: [{uid, username}, ...], body}, from a member:
 *   key = lower-case hex SHA-256 of the members' uids, sorted and joined (as Conversation does);
 *   messages/{key}/{pushId} = {b: body, s: caller uid, t: now};
 *   for each member, conversations/{uid}/{key}: m = [{i: uid, n: username}, ...] (stored as
 *   {"0": ..., "1": ...}), l = body, s = caller uid, t = now, i = now if not set yet, and for
 *   members other than the sender u = u + 1; p, q and v are left as they are.
 *   Returns {conversationId: key, messageId: pushId}. Refused (PERMISSION_DENIED), with nothing
 *   written, when blockedUsers/{sender}/blocking or /blockedBy names another member.
 * messages-readAll (no data): removes u from every conversations/{caller uid}/{key}.
 * createAccount {username, email, password, psnId, xboxLiveId, steamId, nintendoId,
 *   preferredPlatform, timezone}, with or without a signed-in user: creates the account on the
 *   backend stand-in as its /signup does; refused with the server's reason (e.g. a taken name).
 *
 * Any other name fails with NOT_FOUND, as an undeployed function does; a call without a signed-in
 * user fails with UNAUTHENTICATED.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.AccountRoutes;
import backend.StandInBackend;

final class Callables {

    private Callables() { }

    static Object run(String name, Object data) throws FirebaseException {
        if ("createAccount".equals(name)) {
            return createAccount(plain(data));
        }
        if (!"messages-sendMessage".equals(name) && !"messages-readAll".equals(name)) {
            throw new FirebaseException("NOT_FOUND");
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new FirebaseException("UNAUTHENTICATED");
        }
        Object request = plain(data);
        synchronized (FirebaseDatabase.class) {
            if ("messages-sendMessage".equals(name)) {
                return sendMessage(user.getUid(), request);
            }
            readAll(user.getUid());
            return null;
        }
    }

    private static Object sendMessage(String sender, Object request) throws FirebaseException {
        Object body = request instanceof Map ? ((Map<?, ?>) request).get("body") : null;
        Object members = request instanceof Map ? ((Map<?, ?>) request).get("members") : null;
        if (!(body instanceof String) || ((String) body).trim().isEmpty()) {
            throw new FirebaseException("INVALID_ARGUMENT: body must be a non-empty string");
        }
        if (!(members instanceof List) || ((List<?>) members).size() < 2) {
            throw new FirebaseException("INVALID_ARGUMENT: members must list at least two users");
        }
        List<Map<String, Object>> stored = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        for (Object member : (List<?>) members) {
            Object uid = member instanceof Map ? ((Map<?, ?>) member).get("uid") : null;
            Object username = member instanceof Map ? ((Map<?, ?>) member).get("username") : null;
            if (!(uid instanceof String) || ((String) uid).isEmpty() || !(username instanceof String)) {
                throw new FirebaseException("INVALID_ARGUMENT: each member needs a uid and a username");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("i", uid);
            entry.put("n", username);
            stored.add(entry);
            uids.add((String) uid);
        }
        if (!uids.contains(sender)) {
            throw new FirebaseException("PERMISSION_DENIED: the sender is not a member");
        }
        // blockedUsers/{sender}/blocking and /blockedBy hold both sides of every block the sender is in
        for (String side : new String[] {"blocking", "blockedBy"}) {
            for (DataSnapshot block : FirebaseDatabase.snapshotNow("blockedUsers/" + sender + "/" + side).getChildren()) {
                if (uids.contains(block.child("userId").getValue())) {
                    throw new FirebaseException("PERMISSION_DENIED: the sender blocks, or is blocked by, a member");
                }
            }
        }
        List<String> sorted = new ArrayList<>(uids);
        Collections.sort(sorted);
        String key = sha256Hex(String.join("", sorted));

        long now = System.currentTimeMillis();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        String messageId = root.child("messages").child(key).push().getKey();
        Map<String, Object> message = new HashMap<>();
        message.put("b", body);
        message.put("s", sender);
        message.put("t", now);
        Map<String, Object> update = new HashMap<>();
        update.put("messages/" + key + "/" + messageId, message);
        for (String uid : uids) {
            String path = "conversations/" + uid + "/" + key;
            DataSnapshot existing = FirebaseDatabase.snapshotNow(path);
            update.put(path + "/m", stored);
            update.put(path + "/l", body);
            update.put(path + "/s", sender);
            update.put(path + "/t", now);
            if (number(existing.child("i").getValue()) == 0) {
                update.put(path + "/i", now);
            }
            if (!uid.equals(sender)) {
                update.put(path + "/u", number(existing.child("u").getValue()) + 1);
            }
        }
        root.updateChildren(update);

        Map<String, Object> result = new HashMap<>();
        result.put("conversationId", key);
        result.put("messageId", messageId);
        return result;
    }

    private static Object createAccount(Object request) throws FirebaseException {
        Map<?, ?> fields = request instanceof Map ? (Map<?, ?>) request : new HashMap<>();
        try {
            AccountRoutes.signUp(StandInBackend.start(), key -> fields.get(key) == null ? null : String.valueOf(fields.get(key)));
        } catch (AccountRoutes.SignUpRefused refused) {
            throw new FirebaseException(refused.getMessage());
        }
        Map<String, Object> result = new HashMap<>();
        result.put("username", fields.get("username"));
        return result;
    }

    private static void readAll(String uid) {
        Map<String, Object> update = new HashMap<>();
        for (DataSnapshot conversation : FirebaseDatabase.snapshotNow("conversations/" + uid).getChildren()) {
            if (conversation.hasChild("u")) {
                update.put(conversation.getKey() + "/u", null);
            }
        }
        if (!update.isEmpty()) {
            FirebaseDatabase.getInstance().getReference().child("conversations").child(uid).updateChildren(update);
        }
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** Call data as the function would receive it: org.json types become Maps and Lists. */
    private static Object plain(Object data) {
        try {
            if (data instanceof JSONObject) {
                Map<String, Object> out = new HashMap<>();
                for (Iterator<String> keys = ((JSONObject) data).keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    out.put(k, plain(((JSONObject) data).get(k)));
                }
                return out;
            }
            if (data instanceof JSONArray) {
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                    out.add(plain(((JSONArray) data).get(i)));
                }
                return out;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (data instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                out.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return out;
        }
        if (data instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) data) {
                out.add(plain(item));
            }
            return out;
        }
        return data == JSONObject.NULL ? null : data;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
