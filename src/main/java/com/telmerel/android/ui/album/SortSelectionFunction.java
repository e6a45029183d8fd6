/*
 * Function0 capturing only a Function1 action, whose invoke() forwards it to one of four static
 * lambda bodies selected by kind.
 */
package com.telmerel.android.ui.album;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SortSelectionFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Function1 action;

    /**
     * Unlike SortOptionFunction, kind comes first in the constructor and no sort option is bound,
     * so the chosen body receives the action alone.
     */
    public SortSelectionFunction(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$0(this.action);
            case 1:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$4$lambda$1(this.action);
            case 2:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$4$lambda$2(this.action);
            // Kinds 3 and above, and any negative kind, run this body.
            default:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$4$lambda$3(this.action);
        }
    }
}
