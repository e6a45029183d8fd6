/*
 * Supplies the current progress fraction of a TransferState as a Function0, reading it through the
 * rule-content helper for kind 0 and through the progress overlay helper otherwise.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.transfer.TransferState;

import kotlin.jvm.functions.Function0;

public final class AutoTransferProgressLambda0 implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final TransferState state;

    public AutoTransferProgressLambda0(TransferState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        float fraction;
        switch (this.kind) {
            case 0:
                fraction = AutoTransferMainScreenKt$RuleContent$3.progressFraction(this.state);
                break;
            default:
                fraction = AutoTransferProgressOverlayKt$AutoTransferProgressOverlay$2$1.progressFraction(this.state);
                break;
        }
        // Function0 returns an Object, so the primitive float is boxed; callers receive a Float,
        // never null.
        return Float.valueOf(fraction);
    }
}
