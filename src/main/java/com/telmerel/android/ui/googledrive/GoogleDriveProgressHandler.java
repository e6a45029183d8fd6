/*
 * Turns a captured object into a Function1 that forwards the object and the call's argument to a
 * static handler chosen by mode. Mode 0 treats them as an i1_2 and a String for
 * updateNewFolderName$lambda$1. Any other mode treats them as a GoogleDriveUploadManager and a b_2
 * for onLauncherResult.
 */
package com.telmerel.android.ui.googledrive;

import com.telmerel.android.manager.GoogleDriveUploadManager;

import g.b_2;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class GoogleDriveProgressHandler implements Function1 {
    public final int mode;
    public final Object source;

    public GoogleDriveProgressHandler(Object obj, int mode) {
        this.mode = mode;
        this.source = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        Object obj = this.source;
        switch (mode) {
            case 0:
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$8.updateNewFolderName$lambda$1((i1_2) obj, (String) p1);
            // Both casts run at call time, so a source or argument of the wrong type fails with
            // ClassCastException only when invoke runs, not at construction.
            default:
                return GoogleDriveUploadProgressScreenKt.onLauncherResult((GoogleDriveUploadManager) obj, (b_2) p1);
        }
    }
}
