/*
 * Pairs two Function0 callbacks and passes both to either an About dialog helper (index 0) or a
 * selection details sheet helper (any other index).
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

public final class SelectionSheetThunk implements Function0 {
    public final int index;
    public final Function0 first;
    public final Function0 second;

    public SelectionSheetThunk(Function0 first, Function0 second, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Neither callback is invoked here; first and second reach the helper in the order given
        // to the constructor.
        switch (this.index) {
            case 0:
                return AboutDialogKt$AboutDialog$4$1$2$1$3.AboutDialog$lambda$4$lambda$3$lambda$2$lambda$4(this.first, this.second);
            default:
                return SelectionDetailsSheetKt$SelectionDetailsSheet$1.SelectionDetailsSheet$lambda$1$lambda$0$lambda$0(this.first, this.second);
        }
    }
}
