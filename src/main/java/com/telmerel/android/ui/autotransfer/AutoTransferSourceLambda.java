/*
 * No-argument lambda pairing a captured source with an i1_2 state. Kind 0 confirms clearing
 * transfer history, kind 1 refreshes location through the trigger service, and kind 2 runs an
 * address search that reads two i1_2 holders.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.data.AutoTransferHistoryManager;
import com.telmerel.android.transfer.AutoTransferTriggerService;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class AutoTransferSourceLambda implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Object source;
    public final i1_2 state;

    public AutoTransferSourceLambda(Object source, i1_2 state, int kind) {
        this.kind = kind;
        this.source = source;
        this.state = state;
    }

    /**
     * Fixes kind 2; invoke() passes state first and source second to searchAddress2, matching this
     * parameter order.
     */
    public AutoTransferSourceLambda(i1_2 state, i1_2 source) {
        this.kind = 2;
        this.state = state;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // The source is cast per kind, so kinds 0 and 1 need the first constructor with a matching
        // source object.
        switch (this.kind) {
            case 0:
                return AutoTransferHistoryScreenKt$AutoTransferHistoryScreen$4.confirmClearHistory(((AutoTransferHistoryManager) this.source), this.state);
            case 1:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.onRefreshLocation(((AutoTransferTriggerService) this.source), this.state);
            default:
                return LocationSelectionScreenKt$LocationSelectionScreen$3$1$2.searchAddress2(this.state, ((i1_2) this.source));
        }
    }
}
