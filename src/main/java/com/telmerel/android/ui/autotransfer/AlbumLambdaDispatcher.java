/*
 * Wraps six callback-forwarding bodies behind one Function0 class, so a call site supplies an int
 * kind plus the Function0 to forward. invoke() picks the body from kind and passes the stored
 * callback to a static helper, returning that helper's result unchanged.
 */
package com.telmerel.android.ui.autotransfer;

import kotlin.jvm.functions.Function0;

public final class AlbumLambdaDispatcher implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Function0 callback;

    public AlbumLambdaDispatcher(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 reach the RuleContent helpers and 4 reaches the album picker; any other
        // int, such as 5 or -1, falls to the default branch.
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt$RuleContent$5.invokeRunNow(this.callback);
            case 1:
                return AutoTransferMainScreenKt$RuleContent$5.invokeCheckConditions(this.callback);
            case 2:
                return AutoTransferMainScreenKt$RuleContent$5.invokeEdit(this.callback);
            case 3:
                return AutoTransferMainScreenKt$RuleContent$5.invokeDelete(this.callback);
            case 4:
                return AutoTransferAlbumPickerScreenKt.invokeCallback(this.callback);
            default:
                return AutoTransferMainScreenKt.invokeCallback(this.callback);
        }
    }
}
