/*
 * Passes an Integer argument, together with a captured context, label and i1_2 holder, to the
 * connecting-status handler of the file-send sheet for kind 0 or the send sheet for any other
 * kind.
 */
package com.telmerel.android.ui.components;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class ShareTargetAction implements Function1 {

    public final int kind;

    public final Context context;

    public final String label;

    public final i1_2 state;

    public ShareTargetAction(final Context context, final String label, final i1_2 state, final int kind) {
        this.kind = kind;
        this.context = context;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                // The Integer cast happens here, so a non-Integer argument throws before the
                // handler is called.
                return FileSendBottomSheetKt$FileSendBottomSheet$16$1$1$1.showConnectingMessage(this.context, this.label, this.state, (Integer)p0);
            }
            default: {
                return SendBottomSheetKt$SendBottomSheet$16$1$1$1.showConnectingStatus(this.context, this.label, this.state, (Integer)p0);
            }
        }
    }
}
