/*
 * Turns a String input into a target-click call on the file-send sheet for kind 0 or the send
 * sheet for any other kind. The captured Function2 callback and the two i1_2 holders are passed
 * before the string.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class SheetNameChangeAction implements Function1 {

    public final int kind;

    public final Function2 callback;

    public final i1_2 first;

    public final i1_2 second;

    public SheetNameChangeAction(final int kind, final Function2 callback, final i1_2 first, final i1_2 second) {
        this.kind = kind;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (kind) {
            case 0: {
                // Each branch casts p0 itself, so a non-String argument throws ClassCastException
                // before either handler runs.
                final String s = (String)p0;
                return FileSendBottomSheetKt$FileSendBottomSheet$3.onTargetClicked(this.callback, this.first, this.second, s);
            }
            default: {
                final String s2 = (String)p0;
                return SendBottomSheetKt$SendBottomSheet$3.onTargetClicked(this.callback, this.first, this.second, s2);
            }
        }
    }
}
