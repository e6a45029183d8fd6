/*
 * Holds an SMBUploadManager and a Function0 and, when invoked with no arguments, passes both to
 * one of two static methods on the upload progress screen class. Variant 0 goes to
 * invokeUploadAction, and every other variant goes to a nested lambda. Both fields are final, so
 * repeated calls forward the same pair.
 */
package com.telmerel.android.ui.smb;

import com.telmerel.android.manager.SMBUploadManager;

import kotlin.jvm.functions.Function0;

public final class SMBUploadProgressCall implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Function0 Group;
    public final SMBUploadManager rule;

    public SMBUploadProgressCall(SMBUploadManager sMBUploadManager, Function0 function0, int i) {
        this.variant = i;
        this.rule = sMBUploadManager;
        this.Group = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SMBUploadProgressScreenKt$SMBUploadProgressScreen$4.invokeUploadAction(this.rule, this.Group);
            default:
                return SMBUploadProgressScreenKt$SMBUploadProgressScreen$4.SMBUploadProgressScreen$lambda$10$lambda$6$lambda$2(this.rule, this.Group);
        }
    }
}
