/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database SDK),
 * written for this project: writes go to the in-memory tree (see Repo) at once; the returned Task
 * is already complete, so its listeners run on the main looper after the data events.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(append(path, Repo.parsePath(pathString)));
    }

    public DatabaseReference push() {
        return new DatabaseReference(append(path, Collections.singletonList(Repo.nextPushId())));
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        Repo.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    /** Keys may be paths (a/b/c, with or without a leading slash); a null value deletes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        if (update == null) {
            throw new NullPointerException("Can't pass null for argument 'update' in updateChildren()");
        }
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            values.put(append(path, Repo.parsePath(e.getKey())), e.getValue());
        }
        Repo.write(values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
