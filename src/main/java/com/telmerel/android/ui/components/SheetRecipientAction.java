/*
 * Forwards a String input to the manual IP handler of the file-send sheet for kind 0 or the send
 * sheet otherwise. In this call the string comes first, followed by first and second.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class SheetRecipientAction implements Function1 {

    public final int kind;

    public final i1_2 first;

    public final i1_2 second;

    public SheetRecipientAction(final i1_2 first, final i1_2 second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$18.onManualIpChanged((String)p0, this.first, this.second);
            }
            default: {
                return SendBottomSheetKt$SendBottomSheet$18.updateManualIpInput((String)p0, this.first, this.second);
            }
        }
    }
}
