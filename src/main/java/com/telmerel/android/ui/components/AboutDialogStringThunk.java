/*
 * Pairs a Context with a String and, on invoke, sends both to one of two About dialog helpers.
 */
package com.telmerel.android.ui.components;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class AboutDialogStringThunk implements Function0 {
    public final int index;
    public final Context context;
    public final String text;

    /**
     * Parameter order sets the branch: Context first selects 0 and String first selects 1, so
     * swapping the arguments changes which helper runs.
     */
    public AboutDialogStringThunk(Context context, String text) {
        this.index = 0;
        this.context = context;
        this.text = text;
    }

    public AboutDialogStringThunk(String text, Context context) {
        this.index = 1;
        this.text = text;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return AboutDialogKt$AboutDialog$4$1$2$1$3.AboutDialog$lambda$4$lambda$3$lambda$2$lambda$3(this.context, this.text);
            default:
                // Reached only through the String-first constructor, since the two constructors
                // set index to nothing but 0 or 1.
                return AboutDialogKt.openLegalLink$lambda$39(this.context, this.text);
        }
    }
}
