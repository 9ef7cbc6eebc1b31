/*
 * Stand-in for the core of the Firebase Realtime Database SDK, written for this project: the one
 * in-memory tree shared by everything in the process, and the listeners attached to it.
 *
 * The tree holds HashMaps (never empty) whose leaves are String, Boolean, Long or Double, like the
 * server's JSON. A write copies the maps along its path, so a snapshot can keep the old maps. Every
 * change is checked against each listener's last view, and the events are posted to the main
 * looper. The lock is FirebaseDatabase.class, so code that reads and then writes (the Cloud
 * Functions stand-in) can hold it across both.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Repo {
    static final Object LOCK = FirebaseDatabase.class;

    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean removed;
        Object lastView;
        LinkedHashMap<String, Object> lastChildren;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private Repo() { }

    static void reset() {
        synchronized (LOCK) {
            root = null;
            for (Registration r : registrations) {
                r.removed = true;
            }
            registrations.clear();
        }
    }

    static DataSnapshot snapshot(List<String> path) {
        synchronized (LOCK) {
            return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), getAt(root, path), null);
        }
    }

    // ---- writes ----

    /** Applies every (path, raw value) pair at once, then raises the listeners' events. */
    static void write(Map<List<String>, Object> values) {
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                root = setAt(root, e.getKey(), 0, normalize(e.getValue(), now));
            }
            for (Registration r : new ArrayList<>(registrations)) {
                raiseEvents(r);
            }
        }
    }

    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        HashMap<String, Object> copy = node instanceof Map ? new HashMap<>(castMap(node)) : new HashMap<>();
        Object child = setAt(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            copy.remove(path.get(index));
        } else {
            copy.put(path.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object getAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Turns a value given to setValue/updateChildren into tree form. */
    static Object normalize(Object value, long now) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value)) {
                return now;
            }
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                validateKey((String) e.getKey());
                Object child = normalize(e.getValue(), now);
                if (child != null) {
                    out.put((String) e.getKey(), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Collection) {
            HashMap<String, Object> out = new HashMap<>();
            int i = 0;
            for (Object item : (Collection<?>) value) {
                Object child = normalize(item, now);
                if (child != null) {
                    out.put(String.valueOf(i), child);
                }
                i++;
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        return normalize(ValueMapper.beanToMap(value), now);
    }

    // ---- listeners ----

    static void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        synchronized (LOCK) {
            Registration r = new Registration(query, valueListener, childListener);
            if (!once) {
                registrations.add(r);
            }
            Object node = getAt(root, query.path);
            List<Runnable> events = new ArrayList<>();
            if (valueListener != null) {
                r.lastView = query.view(node);
                final DataSnapshot snapshot = new DataSnapshot(query.key(), r.lastView, query.orderByChild);
                events.add(() -> valueListener.onDataChange(snapshot));
            } else {
                r.lastChildren = query.children(node);
                String previous = null;
                for (Map.Entry<String, Object> e : r.lastChildren.entrySet()) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
                    final String prev = previous;
                    events.add(() -> childListener.onChildAdded(snapshot, prev));
                    previous = e.getKey();
                }
            }
            post(r, events);
        }
    }

    static void removeListener(Query query, Object listener) {
        synchronized (LOCK) {
            for (Registration r : registrations) {
                Object own = r.valueListener != null ? r.valueListener : r.childListener;
                if (own == listener && (query.isDefault() ? query.path.equals(r.query.path) : query.sameSpec(r.query))) {
                    r.removed = true;
                    registrations.remove(r);
                    return;
                }
            }
        }
    }

    private static void raiseEvents(Registration r) {
        Query query = r.query;
        Object node = getAt(root, query.path);
        List<Runnable> events = new ArrayList<>();
        if (r.valueListener != null) {
            Object view = query.view(node);
            if (equal(view, r.lastView)) {
                return;
            }
            r.lastView = view;
            final DataSnapshot snapshot = new DataSnapshot(query.key(), view, query.orderByChild);
            events.add(() -> r.valueListener.onDataChange(snapshot));
        } else {
            LinkedHashMap<String, Object> before = r.lastChildren;
            LinkedHashMap<String, Object> after = query.children(node);
            if (after.equals(before)) {
                return;
            }
            r.lastChildren = after;
            ChildEventListener l = r.childListener;
            Map<String, String> previousKeys = new HashMap<>();
            String previous = null;
            for (String key : after.keySet()) {
                previousKeys.put(key, previous);
                previous = key;
            }
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
                    events.add(() -> l.onChildRemoved(snapshot));
                }
            }
            for (Map.Entry<String, Object> e : after.entrySet()) {
                if (!before.containsKey(e.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
                    final String prev = previousKeys.get(e.getKey());
                    events.add(() -> l.onChildAdded(snapshot, prev));
                }
            }
            List<Runnable> changed = new ArrayList<>();
            for (Map.Entry<String, Object> e : after.entrySet()) {
                Object old = before.get(e.getKey());
                if (old != null && !old.equals(e.getValue())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
                    final String prev = previousKeys.get(e.getKey());
                    if (compareValues(query.orderValue(old), query.orderValue(e.getValue())) != 0) {
                        events.add(() -> l.onChildMoved(snapshot, prev));
                    }
                    changed.add(() -> l.onChildChanged(snapshot, prev));
                }
            }
            events.addAll(changed);
        }
        post(r, events);
    }

    private static void post(Registration r, List<Runnable> events) {
        if (events.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable event : events) {
                // A listener removed after the write hears nothing more, as with the real SDK.
                if (r.removed) {
                    return;
                }
                event.run();
            }
        });
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- ordering (the server's rules) ----

    /** Order of values: missing, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long l = Long.parseLong(key);
        return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (int) l : null;
    }

    static Comparator<Map.Entry<String, Object>> childOrder(List<String> orderByChild) {
        return (x, y) -> {
            if (orderByChild != null) {
                int c = compareValues(getAt(x.getValue(), orderByChild), getAt(y.getValue(), orderByChild));
                if (c != 0) {
                    return c;
                }
            }
            return compareKeys(x.getKey(), y.getKey());
        };
    }

    // ---- paths and push ids ----

    static List<String> parsePath(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                validateKey(segment);
                segments.add(segment);
            }
        }
        return Collections.unmodifiableList(segments);
    }

    private static void validateKey(String key) {
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]/\\u0000-\\u001F\\u007F].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + key
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    /** A 20-character push id: 8 characters of time then 12 random ones, sorting in creation order. */
    static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(id);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }
}
