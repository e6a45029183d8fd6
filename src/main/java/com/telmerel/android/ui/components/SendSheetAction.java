/*
 * Bundles a two-argument send callback with two i1_2 values as a no-argument action. Invoking it
 * forwards all three to onQualityConfirm when kind is 0, or to confirmPendingTarget for any other
 * kind.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class SendSheetAction implements Function0 {
    public final int kind;
    public final i1_2 first;
    public final i1_2 second;
    public final Function2 onSend;

    public SendSheetAction(int kind, Function2 onSend, i1_2 first, i1_2 second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.onSend = onSend;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FileSendBottomSheetKt$FileSendBottomSheet$6.onQualityConfirm(onSend, first, second);
            default:
                return SendBottomSheetKt$SendBottomSheet$6.confirmPendingTarget(onSend, first, second);
        }
    }
}
