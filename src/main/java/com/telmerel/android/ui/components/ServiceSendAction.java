/*
 * Adapts the file-send and send bottom sheets to a two-argument function that takes a u2.p_2 and
 * an Integer, with kind picking which sheet's update runs. The dismiss and select callbacks, the
 * service and both ints are fixed at construction and passed unchanged on every call.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.transfer.DirectConnectService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ServiceSendAction implements Function2 {

    public final int kind;

    public final Function0 onDismiss;

    public final Function2 onSelect;

    public final DirectConnectService service;

    public final int firstIndex;

    public final int secondIndex;

    public ServiceSendAction(final Function0 onDismiss, final Function2 onSelect, final DirectConnectService service, final int firstIndex, final int secondIndex, final int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.service = service;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        switch (kind) {
            case 0: {
                // p1 is cast to Integer, so a null passes through and a non-Integer throws
                // ClassCastException.
                return FileSendBottomSheetKt.updateFileSendBottomSheet(this.onDismiss, this.onSelect, this.service, this.firstIndex, this.secondIndex, (u2.p_2)p0, (Integer)p1);
            }
            default: {
                return SendBottomSheetKt.recomposeSendBottomSheet(this.onDismiss, this.onSelect, this.service, this.firstIndex, this.secondIndex, (u2.p_2)p0, (Integer)p1);
            }
        }
    }
}
