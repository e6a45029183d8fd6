/*
 * Holds one object and one i1_2 value. When invoked, it passes them either to the directory
 * picker's selectCurrentPath lambda for variant 0 or to the upload screen's onRetryAfterReAuth
 * lambda for any other variant.
 */
package com.telmerel.android.ui.smb;

import com.telmerel.android.manager.SMBUploadManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SMBPickerUploadCall implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final i1_2 Tree;
    /**
     * Must be a Function1 when variant is 0 and an SMBUploadManager otherwise, because invoke()
     * casts it and a mismatched type throws ClassCastException.
     */
    public final Object call;

    public SMBPickerUploadCall(Object obj, i1_2 mutableState, int i) {
        this.variant = i;
        this.call = obj;
        this.Tree = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return SMBDirectoryPickerKt$SMBDirectoryPicker$3$3.invoke$selectCurrentPath$lambda$2((Function1) this.call, this.Tree);
            default:
                return SMBUploadProgressScreenKt.onRetryAfterReAuth$lambda$9((SMBUploadManager) this.call, this.Tree);
        }
    }
}
