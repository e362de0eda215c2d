// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    /** A child under a new key that sorts after every key made before it. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    public void setValue(Object value) {
        database.write(path, Mapper.toData(value));
    }

    /** Each key may be a path below this location; a null value removes that child. */
    public void updateChildren(Map<String, Object> update) {
        database.update(path, update);
    }
}
