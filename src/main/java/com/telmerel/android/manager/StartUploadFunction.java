/*
 * Adapts a manager's progress step to Kotlin's five-argument function type, so each upload manager
 * can hand the same class to shared upload code. The manager and a kind number are captured once.
 * Each invoke casts its arguments to Integer, Integer, String, Double and Uri, calls the static
 * helper for that manager's kind, and returns the helper's result.
 */
package com.telmerel.android.manager;

import android.net.Uri;

import kotlin.jvm.functions.Function5;

// Forwards progress updates to the startUpload lambda of the manager selected by kind.
public final class StartUploadFunction implements Function5 {
    final public Object manager;
    /**
     * 0 is Google Drive, 1 Google Photos, 2 SFTP and 3 SMB; any other value, negative included,
     * goes to WebDAV.
     */
    final public int kind;

    public StartUploadFunction(Object manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object first, Object second, Object name, Object value, Object uri) {
        // The casts happen here rather than in the constructor, so a manager that does not fit
        // kind fails with ClassCastException on the first progress update.
        switch(this.kind) {
            case 0:
                return GoogleDriveUploadManager$startUpload$1.onProgress((GoogleDriveUploadManager) manager, (Integer) (first), (Integer) (second), (String) (name), (Double) (value), (Uri) (uri));
            case 1:
                return GooglePhotosUploadManager$startUpload$1.updateUploadProgress((GooglePhotosUploadManager) manager, (Integer) (first), (Integer) (second), (String) (name), (Double) (value), (Uri) (uri));
            case 2:
                return SFTPUploadManager$startUpload$1.updateProgress((SFTPUploadManager) manager, (Integer) (first), (Integer) (second), (String) (name), (Double) (value), (Uri) (uri));
            case 3:
                return SMBUploadManager$startUpload$1.onProgress((SMBUploadManager) manager, (Integer) (first), (Integer) (second), (String) (name), (Double) (value), (Uri) (uri));
            default:
                return WebDAVUploadManager$startUpload$1.updateProgress((WebDAVUploadManager) manager, (Integer) (first), (Integer) (second), (String) (name), (Double) (value), (Uri) (uri));
        }
    }
}
