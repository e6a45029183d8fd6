/*
 * Holds one untyped object and, on invoke(), casts it according to mode. Mode 0 expects a
 * Function0 for runAction$lambda$2, and any other mode expects an n3_2 for readProgressState.
 */
package com.telmerel.android.ui.googledrive;

import kotlin.jvm.functions.Function0;

import u2.n3_2;

public final class GoogleDriveStateCallback implements Function0 {
    public final int mode;
    public final Object source;

    public GoogleDriveStateCallback(Object obj, int mode) {
        this.mode = mode;
        this.source = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = this.source;
        // Nothing checks the source's type when the object is built, so pairing the wrong object
        // with a mode throws ClassCastException on the first invoke.
        switch (mode) {
            case 0:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13.runAction$lambda$2((Function0) obj);
            default:
                return GoogleDriveUploadProgressScreenKt.readProgressState((n3_2) obj);
        }
    }
}
