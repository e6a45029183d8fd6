/*
 * Pairs a Function1 action with an i1_2 state so a button can run one of two bodies: kind 0
 * confirms the album picker selection, and any other kind navigates to a rule from the main
 * screen. Both branches hand the action and state to the helper unchanged.
 */
package com.telmerel.android.ui.autotransfer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class AutoTransferSupplierLambda0 implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Function1 action;
    public final i1_2 state;

    public AutoTransferSupplierLambda0(Function1 action, i1_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutoTransferAlbumPickerScreenKt$AutoTransferAlbumPickerScreen$1$2.confirmSelection(this.action, this.state);
            default:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.navigateToRule(this.action, this.state);
        }
    }
}
