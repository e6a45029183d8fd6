/*
 * Runs one of three panel actions as a Function0 and reads its four Object fields according to
 * kind. Kinds 0 and 1 read all four as i1_2 holders and start a trial from the file-send or send
 * sheet. Any other kind reads them as a Function2, a List, a Function0 and a z to share the
 * selected media.
 */
package com.telmerel.android.ui.components;

import e3.z;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import u2.i1_2;

public final class SheetPanelAction implements Function0 {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Fields are cast only in invoke, so a kind that does not match the stored values fails there
     * and not at construction.
     */
    public SheetPanelAction(final int kind, final Object first, final Object second, final Object third, final Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$10.confirmTrialStart((i1_2)this.first, (i1_2)this.second, (i1_2)this.third, (i1_2)this.fourth);
            }
            case 1: {
                return SendBottomSheetKt$SendBottomSheet$10.startTrialFromSheet((i1_2)this.first, (i1_2)this.second, (i1_2)this.third, (i1_2)this.fourth);
            }
            default: {
                return ShareSelectionScreenKt$ShareSelectionScreen$1.shareSelectedMedia((Function2)this.first, (List)this.second, (Function0)this.third, (z)this.fourth);
            }
        }
    }
}
