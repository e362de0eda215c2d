// Stand-in for Firebase Storage (a server, not served here): objects are files under
// <java.io.tmpdir>/firebase-storage/<bucket>/<path>, and a download URL is that file's URI.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** url is gs://bucket/path. */
    public StorageReference getReferenceFromUrl(String url) {
        File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        return new StorageReference(new File(root, url.replaceFirst("^gs://", "")));
    }
}
