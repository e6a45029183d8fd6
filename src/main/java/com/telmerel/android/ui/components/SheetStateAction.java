/*
 * Calls a three-holder reset on the file-send sheet for kind 0 or on the send sheet for any other
 * kind, forwarding first, second and third in order on every invocation.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SheetStateAction implements Function0 {

    public final int kind;

    public final i1_2 first;

    public final i1_2 second;

    public final i1_2 third;

    public SheetStateAction(final i1_2 first, final i1_2 second, final i1_2 third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt.resetPendingConnection(this.first, this.second, this.third);
            }
            default: {
                return SendBottomSheetKt.resetPendingTarget(this.first, this.second, this.third);
            }
        }
    }
}
