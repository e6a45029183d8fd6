/*
 * Holds one untyped target and, by kind, either cancels a transfer through an AutoTransferExecutor
 * (kind 0) or hands an e.f_2 to the location permission request (any other kind).
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.transfer.AutoTransferExecutor;

import kotlin.jvm.functions.Function0;

public final class AutoTransferExecutorLambda0 implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Object target;

    public AutoTransferExecutorLambda0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The cast depends on kind, so target must match it or invoke() throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.cancelTransfer(((AutoTransferExecutor) this.target));
            default:
                return LocationSelectionScreenKt$LocationSelectionScreen$3.requestLocationPermission(((e.f_2) this.target));
        }
    }
}
