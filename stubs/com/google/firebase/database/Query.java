/*
 * Stand-in for com.google.firebase.database.Query (Firebase Realtime Database SDK), written for
 * this project. Queries run against the in-memory tree in Repo; listeners are called on the main
 * looper, first with the current data, then after every write that changes what they see.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds immutable query specs, where each builder call returns a new Query, and passes listener
 * registration and removal to Repo. Unlike the Firebase SDK's Query, bounds here take only
 * doubles, and there is no getRef(), equalTo(), limitToFirst(), orderByKey(), orderByValue() or
 * single-argument endBefore().
 */
public class Query {
    final List<String> path;
    final List<String> orderByChild; // null: key order
    final Double startAt;
    final Double endAt;
    final Integer limitToLast;
    final String endBeforeKey; // with endAt: children at endAt are kept only when their key sorts before it

    Query(List<String> path, List<String> orderByChild, Double startAt, Double endAt, Integer limitToLast) {
        this(path, orderByChild, startAt, endAt, limitToLast, null);
    }

    Query(List<String> path, List<String> orderByChild, Double startAt, Double endAt, Integer limitToLast, String endBeforeKey) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
        this.endBeforeKey = endBeforeKey;
    }

    public Query orderByChild(String childPath) {
        if (orderByChild != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new Query(path, Repo.parsePath(childPath), startAt, endAt, limitToLast, endBeforeKey);
    }

    public Query startAt(double value) {
        if (startAt != null) {
            throw new IllegalArgumentException("Can't call startAt() or equalTo() multiple times");
        }
        return new Query(path, orderByChild, value, endAt, limitToLast, endBeforeKey);
    }

    public Query endAt(double value) {
        if (endAt != null) {
            throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        }
        return new Query(path, orderByChild, startAt, value, limitToLast);
    }

    public Query endBefore(double value, String key) {
        if (endAt != null) {
            throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        }
        return new Query(path, orderByChild, startAt, value, limitToLast, key);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (limitToLast != null) {
            throw new IllegalArgumentException("Can't call limit multiple times");
        }
        return new Query(path, orderByChild, startAt, endAt, limit, endBeforeKey);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.addListener(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.addListener(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.addListener(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.removeListener(this, listener);
    }

    // ---- evaluation against the tree (called with Repo.LOCK held) ----

    boolean isDefault() {
        return orderByChild == null && startAt == null && endAt == null && limitToLast == null;
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && Objects.equals(orderByChild, other.orderByChild)
                && Objects.equals(startAt, other.startAt) && Objects.equals(endAt, other.endAt)
                && Objects.equals(limitToLast, other.limitToLast) && Objects.equals(endBeforeKey, other.endBeforeKey);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The value this query sees: the node itself for a plain location, else the matching children. */
    Object view(Object node) {
        if (isDefault()) {
            return node;
        }
        LinkedHashMap<String, Object> children = children(node);
        return children.isEmpty() ? null : children;
    }

    /** The children this query sees, in query order. */
    LinkedHashMap<String, Object> children(Object node) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                Object orderValue = orderValue(e.getValue());
                if (startAt != null && Repo.compareValues(orderValue, startAt) < 0) continue;
                int toEnd = endAt == null ? -1 : Repo.compareValues(orderValue, endAt);
                if (toEnd > 0) continue;
                if (toEnd == 0 && endBeforeKey != null && Repo.compareKeys((String) e.getKey(), endBeforeKey) >= 0) continue;
                entries.add(new java.util.AbstractMap.SimpleEntry<>((String) e.getKey(), e.getValue()));
            }
        }
        entries.sort(Repo.childOrder(orderByChild));
        if (limitToLast != null && entries.size() > limitToLast) {
            entries = entries.subList(entries.size() - limitToLast, entries.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    Object orderValue(Object child) {
        return orderByChild == null ? null : Repo.getAt(child, orderByChild);
    }

    static List<String> append(List<String> base, List<String> more) {
        List<String> all = new ArrayList<>(base);
        all.addAll(more);
        return Collections.unmodifiableList(all);
    }
}
