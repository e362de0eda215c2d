// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A location, optionally narrowed to the children whose orderBy child equals a value or lies
 * between startAt and endAt; children lacking that child are left out, the rest ordered by it.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    String orderBy;
    Object equal, start, end;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderBy = orderBy;
        q.equal = equal;
        q.start = start;
        q.end = end;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    public Query equalTo(double value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    public Query startAt(double value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query endAt(double value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, null, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, null, true);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, null, listener, true);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }

    /** The data at this location with the query applied, a copy; null when there is none. */
    Object read(Object data) {
        if (orderBy == null || !(data instanceof Map)) {
            return data;
        }
        List<Map.Entry<?, ?>> kept = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            Object v = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
            if (v != null && (equal == null || compare(v, equal) == 0)
                    && (start == null || compare(v, start) >= 0) && (end == null || compare(v, end) <= 0)) {
                kept.add(e);
            }
        }
        kept.sort((a, b) -> compare(((Map<?, ?>) a.getValue()).get(orderBy), ((Map<?, ?>) b.getValue()).get(orderBy)));
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : kept) {
            result.put((String) e.getKey(), e.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    /** Numbers before strings, as the server orders them. */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
