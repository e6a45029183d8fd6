/*
 * Reads a progress fraction from a captured n3_2, for the receive screen when which is 0 and for
 * the transfer overlay otherwise. The float is boxed into a Float because Function0 returns an
 * Object.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import u2.n3_2;

/**
 * Supplies the current progress fraction of a receive or transfer overlay.
 */
public final class ProgressFractionThunk implements Function0 {
    public final int which;
    public final n3_2 state;

    public ProgressFractionThunk(n3_2 state, int which) {
        this.which = which;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return Float.valueOf(ReceiveProgressScreenKt$ReceiveProgressScreen$1.progressFraction(this.state));
            default:
                return Float.valueOf(UploadProgressScreenKt$TransferProgressOverlay$4$1.progressFraction(this.state));
        }
    }
}
