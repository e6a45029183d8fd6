/*
 * Wraps a GoogleDriveUploadManager as a Function0. invoke() passes it to onPrimaryUploadAction
 * when mode is 0 and to onSecondaryUploadAction for any other mode.
 */
package com.telmerel.android.ui.googledrive;

import com.telmerel.android.manager.GoogleDriveUploadManager;

import kotlin.jvm.functions.Function0;

public final class GoogleDriveUploadManagerCallback implements Function0 {
    public final int mode;
    public final GoogleDriveUploadManager uploadManager;

    public GoogleDriveUploadManagerCallback(GoogleDriveUploadManager googleDriveUploadManager, int mode) {
        this.mode = mode;
        this.uploadManager = googleDriveUploadManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GoogleDriveUploadManager googleDriveUploadManager = this.uploadManager;
        switch (mode) {
            case 0:
                return GoogleDriveUploadProgressScreenKt.onPrimaryUploadAction(googleDriveUploadManager);
            // Any nonzero mode, including negative values, selects the secondary action.
            default:
                return GoogleDriveUploadProgressScreenKt.onSecondaryUploadAction(googleDriveUploadManager);
        }
    }
}
