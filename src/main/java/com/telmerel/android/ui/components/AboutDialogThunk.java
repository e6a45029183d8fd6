/*
 * Wraps five argument-free static helpers, two from the About dialog and three from the media
 * viewer, as one Function0 whose only state is the selector.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

public final class AboutDialogThunk implements Function0 {
    public final int index;

    public AboutDialogThunk(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No captured values are involved, so each result depends only on its helper; indexes
        // above 3, and negatives, reach the last media viewer helper.
        switch (this.index) {
            case 0:
                return AboutDialogKt.AboutDialog$lambda$1();
            case 1:
                return AboutDialogKt.AboutDialog$lambda$2();
            case 2:
                return MediaViewerScreenKt.MediaViewerScreen$lambda$8$lambda$5();
            case 3:
                return MediaViewerScreenKt.MediaViewerScreen$lambda$15$lambda$11$lambda$10$lambda$9();
            default:
                return MediaViewerScreenKt.MediaViewerScreen$lambda$15$lambda$13$lambda$12();
        }
    }
}
