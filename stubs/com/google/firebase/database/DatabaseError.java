// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

/** The in-memory database never cancels a listener, so none of these is ever made. */
public class DatabaseError {
    private DatabaseError() {
    }
}
