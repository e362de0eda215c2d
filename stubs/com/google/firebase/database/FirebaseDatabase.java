// Stand-in for the Firebase Realtime Database client (not served by any registry here): one
// in-memory tree per process, seeded with the Signs catalogue from signs.json beside this file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> live = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastKey;

    /** A listener and the query it hears; value listeners hear only real changes. */
    private static class Registration {
        Query query;
        ValueEventListener value;
        ChildEventListener child;
        boolean pending, delivered, removed;
        Object last;
        Set<String> seen = new HashSet<>();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.root.put("Signs", seed("signs.json"));
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    static String join(String parent, String child) {
        return String.join("/", split(parent + "/" + child));
    }

    synchronized String newKey() {
        // Real push keys are 20-character strings built from a timestamp plus random characters.
        // These are 19 digits instead: the clock in milliseconds times 1000, or one more than the
        // last key, so they still sort in order of creation.
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return String.format("%019d", lastKey);
    }

    synchronized void write(String path, Object data) {
        set(path, data);
        changed(path);
    }

    synchronized void update(String path, Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            write(join(path, e.getKey()), Mapper.toData(e.getValue()));
        }
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object data) {
        String[] parts = split(path);
        if (parts.length == 0) {
            root.clear();
            if (data instanceof Map) {
                root.putAll((Map<String, Object>) data);
            }
            return;
        }
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (data == null) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.put(parts[parts.length - 1], data);
        }
    }

    /** A copy of the data at path, empty maps left out; null where nothing is stored. */
    private synchronized Object get(String path) {
        Object node = root;
        for (String part : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) {
                copy.put((String) e.getKey(), child);
            }
        }
        return copy.isEmpty() ? null : copy;
    }

    private void changed(String path) {
        for (Registration r : live) {
            String p = r.query.path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                schedule(r);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener value, ChildEventListener child, boolean keep) {
        Registration r = new Registration();
        r.query = query;
        r.value = value;
        r.child = child;
        if (keep) {
            live.add(r);
        }
        schedule(r);
    }

    /** A removed listener hears nothing more, not even events already on their way. */
    synchronized void unlisten(Object listener) {
        for (Registration r : live) {
            r.removed |= r.value == listener || r.child == listener;
        }
        live.removeIf(r -> r.removed);
    }

    /** Events reach the listeners on the main looper, as the real client delivers them. */
    private void schedule(final Registration r) {
        if (!r.pending) {
            r.pending = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(r);
                }
            });
        }
    }

    private void deliver(Registration r) {
        Object data;
        synchronized (this) {
            r.pending = false;
            if (r.removed) {
                return;
            }
            data = r.query.read(get(r.query.path));
            if (r.value != null && r.delivered && (data == null ? r.last == null : data.equals(r.last))) {
                return;
            }
            r.delivered = true;
            r.last = data;
        }
        String[] parts = split(r.query.path);
        String key = parts.length == 0 ? null : parts[parts.length - 1];
        if (r.value != null) {
            r.value.onDataChange(new DataSnapshot(key, data));
        } else if (data instanceof Map) {
            String previous = null;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                String childKey = (String) e.getKey();
                // The real client also reports children that change, leave or move. This one only
                // ever calls onChildAdded, and because seen keeps every key, a child removed and
                // added again is not reported a second time.
                if (!r.removed && r.seen.add(childKey)) {
                    r.child.onChildAdded(new DataSnapshot(childKey, e.getValue()), previous);
                }
                previous = childKey;
            }
        }
    }

    private static Object seed(String name) {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return fromJson(new JSONObject(bytes.toString("UTF-8")));
        } catch (IOException | org.json.JSONException e) {
            throw new DatabaseException("Can't read " + name, e);
        }
    }

    private static Object fromJson(Object json) throws org.json.JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        return Mapper.toData(json);
    }
}
