/*
 * Restart lambda for the transfer progress overlay: it captures the overlay's TransferState,
 * callback and changed value, and, when invoked with a composer and flags, re-enters one of two
 * overlay functions chosen by kind.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.transfer.TransferState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoTransferOverlayLambda2 implements Function2 {
    // Selects which composable invoke() restarts
    public final int kind;
    public final TransferState state;
    public final Function0 callback;
    /**
     * Captured at construction and passed next to the per-call flags from p2; the two are separate
     * values.
     */
    public final int changed;

    public AutoTransferOverlayLambda2(TransferState state, Function0 callback, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        u2.p_2 composer = (u2.p_2) p1;
        // Unboxes p2, so a null argument throws NullPointerException.
        int changedFlags = (Integer) p2;
        switch (this.kind) {
            case 0:
                return AutoTransferProgressOverlayKt.recomposeOverlay(this.state, this.callback, this.changed, composer, changedFlags);
            default:
                return AutoTransferProgressOverlayKt.recomposeOverlayCopy(this.state, this.callback, this.changed, composer, changedFlags);
        }
    }
}
