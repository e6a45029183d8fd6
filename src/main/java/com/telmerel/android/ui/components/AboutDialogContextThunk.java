/*
 * Captures a Context and, when invoked, passes it to one of three About dialog helpers chosen by
 * the selector, so each of those helpers can be passed around as a Function0.
 */
package com.telmerel.android.ui.components;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class AboutDialogContextThunk implements Function0 {
    public final int index;
    public final Context context;

    public AboutDialogContextThunk(Context context, int index) {
        this.index = index;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 uses the $1 helper; 1 and any other value use the two $3 helpers.
        switch (this.index) {
            case 0:
                return AboutDialogKt$AboutDialog$4$1$2$1$1.AboutDialog$lambda$4$lambda$3$lambda$2$lambda$0(this.context);
            case 1:
                return AboutDialogKt$AboutDialog$4$1$2$1$3.AboutDialog$lambda$4$lambda$3$lambda$2$lambda$1(this.context);
            default:
                return AboutDialogKt$AboutDialog$4$1$2$1$3.AboutDialog$lambda$4$lambda$3$lambda$2$lambda$2(this.context);
        }
    }
}
