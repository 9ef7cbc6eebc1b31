/*
 * Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore SDK), written for
 * this project. Values come back as the real SDK returns them: HashMap, ArrayList, Long, Double,
 * Boolean, String, com.google.firebase.Timestamp; each call returns fresh copies.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data; // null: no such document

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    /** A field, or a nested one with a dotted path ("a.b"). */
    public Object get(String field) {
        Object value = data;
        for (String segment : field.split("\\.", -1)) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return FirebaseFirestore.copy(value);
    }
}
