/*
 * Stand-in for com.google.firebase.firestore.Query (Cloud Firestore SDK), written for this
 * project: equality filters over one collection of the in-memory Firestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final String collectionPath;
    private final List<Object[]> filters;

    Query(String collectionPath, List<Object[]> filters) {
        this.collectionPath = collectionPath;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, FirebaseFirestore.normalize(value, null)});
        return new Query(collectionPath, more);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : FirebaseFirestore.documentsIn(collectionPath).entrySet()) {
            DocumentSnapshot snapshot = new DocumentSnapshot(doc.getKey(), doc.getValue());
            boolean match = true;
            for (Object[] filter : filters) {
                // Comparison uses equals, so a stored Long 1 never matches a Double 1.0, which
                // Firestore treats as equal. A null filter value matches nothing here, where the
                // real SDK matches documents whose field is null.
                Object actual = snapshot.get((String) filter[0]);
                match &= actual != null && actual.equals(filter[1]);
            }
            if (match) {
                matches.add(snapshot);
            }
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
