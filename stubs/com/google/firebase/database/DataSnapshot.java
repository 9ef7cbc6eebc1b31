/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database SDK), written
 * for this project: an immutable view of part of the in-memory tree (see Repo). getValue() returns
 * what the real SDK returns (HashMap, ArrayList for integer keys, Long, Double, Boolean, String);
 * getValue(Class) maps onto a class the way the real SDK does (@PropertyName, @Exclude).
 */
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;
    private final List<String> orderByChild;

    DataSnapshot(String key, Object node, List<String> orderByChild) {
        this.key = key;
        this.node = node;
        this.orderByChild = orderByChild;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public Object getValue() {
        return ValueMapper.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(ValueMapper.toPlain(node), valueType);
    }

    public DataSnapshot child(String path) {
        List<String> segments = Repo.parsePath(path);
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1),
                Repo.getAt(node, segments), null);
    }

    public boolean hasChild(String path) {
        return Repo.getAt(node, Repo.parsePath(path)) != null;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                entries.add(new AbstractMap.SimpleEntry<>((String) e.getKey(), e.getValue()));
            }
        }
        entries.sort(Repo.childOrder(orderByChild));
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            children.add(new DataSnapshot(e.getKey(), e.getValue(), null));
        }
        return children;
    }
}
