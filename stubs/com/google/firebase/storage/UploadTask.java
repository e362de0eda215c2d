// Stand-in for Firebase Storage (a server, not served here).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Wraps a finished Task; unlike Firebase's UploadTask, it offers no progress, pause or cancel.
 */
public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
