/*
 * Covers three media viewer helpers that each need one captured value, which the selector casts to
 * g1_2, Activity or List.
 */
package com.telmerel.android.ui.components;

import android.app.Activity;

import java.util.List;

import kotlin.jvm.functions.Function0;

import u2.g1_2;

public final class MediaViewerSupplier implements Function0 {
    public final Object target;
    public final int index;

    public MediaViewerSupplier(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MediaViewerScreenKt$MediaViewerScreen$6$3.MediaViewerScreen$lambda$15$lambda$11$lambda$10((g1_2) this.target);
            case 1:
                return MediaViewerScreenKt$MediaViewerScreen$6$3.MediaViewerScreen$lambda$8$lambda$7$lambda$6((Activity) this.target);
            // Any index other than 0 or 1 treats target as a List for the page-count helper, so a
            // non-List target throws ClassCastException.
            default:
                return MediaViewerScreenKt.availablePageCount$lambda$3((List) this.target);
        }
    }
}
