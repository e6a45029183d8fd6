/*
 * Function0 that binds a Function1 action to one MediaViewModel.SortOption and, when invoked,
 * hands both to one of two static lambda bodies chosen by kind.
 */
package com.telmerel.android.ui.album;

import com.telmerel.android.viewmodels.MediaViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SortOptionFunction implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Function1 action;
    public final MediaViewModel.SortOption sortOption;

    public SortOptionFunction(Function1 action, MediaViewModel.SortOption sortOption, int kind) {
        this.kind = kind;
        this.action = action;
        this.sortOption = sortOption;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$4$lambda$3$lambda$2(this.action, this.sortOption);
            // Kind 0 and every other value map to two distinct bodies. Nothing here calls action
            // directly, so whether the option is applied is left to the selected body.
            default:
                return AlbumGridDialogsKt$SortSelectionDialog$2.invoke$lambda$4$lambda$3$lambda$0(this.action, this.sortOption);
        }
    }
}
