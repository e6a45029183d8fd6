/*
 * Adapts a manager's per-file step to Kotlin's two-argument function type. Each invoke casts its
 * arguments to a Uri and a FileTransferHelper.PreparedFile, passes them with the captured manager
 * to the helper for that manager's kind, and returns the helper's result.
 */
package com.telmerel.android.manager;

import android.net.Uri;

import com.telmerel.android.transfer.FileTransferHelper;

import kotlin.jvm.functions.Function2;

// Forwards a finished file to the startUpload lambda of the manager selected by kind.
public final class UploadFileCallback implements Function2 {
    /**
     * Uses the same numbering as StartUploadFunction: 0 Google Drive, 1 Google Photos, 2 SFTP, 3
     * SMB, and any other value WebDAV.
     */
    public final int kind;
    public final Object manager;

    public UploadFileCallback(Object manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object uri, Object preparedFile) {
        // The manager is cast on each call, so a kind that does not fit the captured manager
        // throws ClassCastException when the first file is reported.
        switch (this.kind) {
            case 0:
                return GoogleDriveUploadManager$startUpload$1.onFileUploaded((GoogleDriveUploadManager) manager, (Uri) (uri), (FileTransferHelper.PreparedFile) (preparedFile));
            case 1:
                return GooglePhotosUploadManager$startUpload$1.recordLastSuccessfulUri((GooglePhotosUploadManager) manager, (Uri) (uri), (FileTransferHelper.PreparedFile) (preparedFile));
            case 2:
                return SFTPUploadManager$startUpload$1.onFileUploaded((SFTPUploadManager) manager, (Uri) (uri), (FileTransferHelper.PreparedFile) (preparedFile));
            case 3:
                return SMBUploadManager$startUpload$1.onFileUploaded((SMBUploadManager) manager, (Uri) (uri), (FileTransferHelper.PreparedFile) (preparedFile));
            default:
                return WebDAVUploadManager$startUpload$1.onFilePrepared((WebDAVUploadManager) manager, (Uri) (uri), (FileTransferHelper.PreparedFile) (preparedFile));

        }
    }
}
