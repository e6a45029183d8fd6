/*
 * Holds one untyped object and, on invoke(), casts it by mode. Modes 0 and 1 expect a
 * GooglePhotosUploadManager for the primary or secondary upload action. Any other mode expects an
 * n3_2 for readProgressState.
 */
package com.telmerel.android.ui.googlephotos;

import com.telmerel.android.manager.GooglePhotosUploadManager;

import kotlin.jvm.functions.Function0;

import u2.n3_2;

public final class GooglePhotosUploadCallback implements Function0 {
    public final int mode;
    /**
     * Despite the field name, in the default mode this must be an n3_2 rather than an upload
     * manager, or the cast throws ClassCastException.
     */
    public final Object uploadManager;

    public GooglePhotosUploadCallback(Object obj, int mode) {
        this.mode = mode;
        this.uploadManager = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = this.uploadManager;
        switch (mode) {
            case 0:
                return GooglePhotosUploadProgressScreenKt.onPrimaryUploadAction((GooglePhotosUploadManager) obj);
            case 1:
                return GooglePhotosUploadProgressScreenKt.onSecondaryUploadAction((GooglePhotosUploadManager) obj);
            default:
                return GooglePhotosUploadProgressScreenKt.readProgressState((n3_2) obj);
        }
    }
}
