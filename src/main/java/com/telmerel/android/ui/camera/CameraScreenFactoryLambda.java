/*
 * Bundles three unrelated no-argument callbacks behind one Function0 that keeps two captured
 * objects. The selector decides both which helper runs and how first and second are cast.
 */
package com.telmerel.android.ui.camera;

import android.content.Context;

import com.telmerel.android.data.AutoTransferDestinationType;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class CameraScreenFactoryLambda implements Function0 {
    public final int index;
    /**
     * Types depend on index: an AutoTransferDestinationType and an i1_2 for 0, two Function0
     * values for 1, and a CameraViewModel plus a Context for any other value.
     */
    public final Object first;
    public final Object second;

    public CameraScreenFactoryLambda(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return CameraSettingsScreenKt$CameraSettingsScreen$2$1$1.invoke$lambda$51$lambda$50((AutoTransferDestinationType) this.first, (i1_2) this.second);
            case 1:
                return CameraScreenKt.invokeSystemAction$lambda$18((Function0) this.first, (Function0) this.second);
            default:
                return CameraScreenKt.onPhotoClick$lambda$33((CameraViewModel) this.first, (Context) this.second);
        }
    }
}
