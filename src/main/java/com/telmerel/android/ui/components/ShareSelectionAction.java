/*
 * Serves three share and send actions through one Function0 whose five Object fields change
 * meaning with kind. Kinds 0 and 1 come from the first constructor and pass three i1_2 holders, an
 * n3_2 and a Function2 to the file-send sheet or the send sheet. Kind 2 comes from the second
 * constructor and launches a share intent for a list of items.
 */
package com.telmerel.android.ui.components;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;
import u2.n3_2;

public final class ShareSelectionAction implements Function0 {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object resolveInfo;

    public final Object label;

    /**
     * Here label holds the Function2 and resolveInfo holds the n3_2. The caller must pass kind 0
     * or 1, because any other value reaches the default branch, which casts these fields to
     * ArrayList, Context, Function0, ResolveInfo and String.
     */
    public ShareSelectionAction(final i1_2 first, final n3_2 resolveInfo, final i1_2 second, final Function2 label, final i1_2 third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.resolveInfo = resolveInfo;
        this.second = second;
        this.label = label;
        this.third = third;
    }

    public ShareSelectionAction(final ArrayList first, final Context second, final Function0 third, final ResolveInfo resolveInfo, final String label) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.resolveInfo = resolveInfo;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$6.onSendClick((i1_2)this.first, (n3_2)this.resolveInfo, (i1_2)this.second, (Function2)this.label, (i1_2)this.third);
            }
            case 1: {
                return SendBottomSheetKt$SendBottomSheet$6.confirmProTarget((i1_2)this.first, (n3_2)this.resolveInfo, (i1_2)this.second, (Function2)this.label, (i1_2)this.third);
            }
            default: {
                return ShareSelectionScreenKt$ShareSelectionScreen$1.launchShareIntent((ArrayList)this.first, (Context)this.second, (Function0)this.third, (ResolveInfo)this.resolveInfo, (String)this.label);
            }
        }
    }
}
