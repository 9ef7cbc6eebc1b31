/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore SDK), written for
 * this project: one in-memory set of documents per process, keyed by path
 * ("users/{uid}/pushTokens/{token}"), with live snapshot listeners called on the main looper.
 * Written values are stored as the real SDK hands them back: maps as HashMap, lists as ArrayList,
 * whole numbers as Long, Date and FieldValue.serverTimestamp() as com.google.firebase.Timestamp.
 *
 * Stand-in only: reset() empties it and drops every listener (for tests).
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Map<String, Map<String, Object>> documents = new HashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();

    private static final class Listener {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean removed;

        Listener(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseFirestore() { }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        return new CollectionReference(checkPath(collectionPath, false));
    }

    /** Stand-in only: removes every document and listener. */
    public static void reset() {
        synchronized (documents) {
            documents.clear();
            for (Listener l : listeners) {
                l.removed = true;
            }
            listeners.clear();
        }
    }

    // ---- the store ----

    static String checkPath(String path, boolean document) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        String joined = String.join("/", segments);
        if (document && segments.size() % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + joined + " has " + segments.size());
        }
        if (!document && segments.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + joined + " has " + segments.size());
        }
        return joined;
    }

    static DocumentSnapshot snapshot(String path) {
        synchronized (documents) {
            return new DocumentSnapshot(path, documents.get(path));
        }
    }

    /** The documents directly in a collection, by path. */
    static Map<String, Map<String, Object>> documentsIn(String collectionPath) {
        Map<String, Map<String, Object>> result = new TreeMap<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
                String path = e.getKey();
                if (path.startsWith(collectionPath + "/") && path.indexOf('/', collectionPath.length() + 1) < 0) {
                    result.put(path, e.getValue());
                }
            }
        }
        return result;
    }

    /** Replaces (or with null, deletes) a document and tells its listeners if it changed. */
    @SuppressWarnings("unchecked")
    static void write(String path, Map<?, ?> data) {
        Timestamp now = Timestamp.now();
        Map<String, Object> stored = data == null ? null : (Map<String, Object>) normalize(data, now);
        synchronized (documents) {
            Map<String, Object> before = documents.get(path);
            if (stored == null) {
                documents.remove(path);
            } else {
                documents.put(path, stored);
            }
            if (stored == null ? before == null : stored.equals(before)) {
                return;
            }
            for (Listener l : listeners) {
                if (l.path.equals(path)) {
                    deliver(l, new DocumentSnapshot(path, stored));
                }
            }
        }
    }

    static ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        Listener l = new Listener(path, listener);
        synchronized (documents) {
            listeners.add(l);
            deliver(l, new DocumentSnapshot(path, documents.get(path)));
        }
        return () -> {
            synchronized (documents) {
                l.removed = true;
                listeners.remove(l);
            }
        };
    }

    private static void deliver(Listener l, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!l.removed) {
                l.listener.onEvent(snapshot, null);
            }
        });
    }

    /** A written value in stored form (serverTimestamp resolved with now) or, with now null, a query value. */
    static Object normalize(Object value, Timestamp now) {
        if (value instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Could not serialize object. Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), normalize(e.getValue(), now));
            }
            return out;
        }
        // Lists are accepted even when they hold other lists directly, whereas Firestore rejects
        // arrays nested in arrays.
        if (value instanceof Collection) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                out.add(normalize(item, now));
            }
            return out;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        // FieldValue.serverTimestamp() is written as now, the client clock at this write. The real
        // SDK has the server fill in the value, and a local snapshot shows null until the write is
        // committed.
        if (value instanceof FieldValue) {
            if (now == null) {
                throw new IllegalArgumentException("Invalid query. You can't use FieldValue in a query.");
            }
            return now;
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double
                || value instanceof Timestamp) {
            return value;
        }
        // Other types such as GeoPoint, Blob, DocumentReference or plain Java objects are refused
        // here, although the real SDK serializes them.
        throw new IllegalArgumentException("This Firestore stand-in does not store values of type " + value.getClass().getName());
    }

    /** Deep copy of a stored value, so callers can't change the store. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(copy(item));
            }
            return out;
        }
        return value;
    }
}
