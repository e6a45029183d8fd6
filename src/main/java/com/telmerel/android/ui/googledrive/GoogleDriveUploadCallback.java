/*
 * Stores a mode and two untyped values and, on invoke(), forwards the pair in stored order to one
 * of three static handlers. Modes 0 and 1 cast both values to i1_2 for two create-folder-dialog
 * handlers. Any other mode casts them to a GoogleDriveUploadManager and an f_2 for
 * launchPermissionRequest.
 */
package com.telmerel.android.ui.googledrive;

import com.telmerel.android.manager.GoogleDriveUploadManager;

import e.f_2;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class GoogleDriveUploadCallback implements Function0 {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Mode is the first parameter here, unlike the callbacks that take it last.
     */
    public GoogleDriveUploadCallback(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object first = this.first;
        Object second = this.second;
        switch (mode) {
            case 0:
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$7.closeCreateFolderDialog$lambda$0((i1_2) first, (i1_2) second);
            case 1:
                return GoogleDriveDirectoryPickerKt.dismissCreateFolderDialog((i1_2) first, (i1_2) second);
            default:
                return GoogleDriveUploadProgressScreenKt.launchPermissionRequest((GoogleDriveUploadManager) first, (f_2) second);
        }
    }
}
