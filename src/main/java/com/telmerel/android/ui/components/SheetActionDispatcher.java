/*
 * Groups twelve two-holder dismiss and reset actions behind one Function0, with kind choosing the
 * handler at invoke time. Kinds 0 to 3, 8 and 9 go to the file-send sheet, and kinds 4 to 7, 10
 * and any other value go to the send sheet. Every handler receives first and second in that order.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SheetActionDispatcher implements Function0 {

    public final int kind;

    public final i1_2 first;

    public final i1_2 second;

    /**
     * Kind is not range-checked, so any value above 10 or below 0 falls through to
     * resetManualIpInput and runs that reset without an error.
     */
    public SheetActionDispatcher(final i1_2 first, final i1_2 second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$11.dismissCloudPrompt(this.first, this.second);
            }
            case 1: {
                return FileSendBottomSheetKt$FileSendBottomSheet$13.dismissExpiredTrialAndShowPaywall(this.first, this.second);
            }
            case 2: {
                return FileSendBottomSheetKt$FileSendBottomSheet$17.dismissManualIpDialog(this.first, this.second);
            }
            case 3: {
                return FileSendBottomSheetKt$FileSendBottomSheet$5.dismissQualityDialog(this.first, this.second);
            }
            case 4: {
                return SendBottomSheetKt$SendBottomSheet$11.dismissTrialConfirmation(this.first, this.second);
            }
            case 5: {
                return SendBottomSheetKt$SendBottomSheet$13.dismissTrialExpired(this.first, this.second);
            }
            case 6: {
                return SendBottomSheetKt$SendBottomSheet$17.resetManualIpDialog(this.first, this.second);
            }
            case 7: {
                return SendBottomSheetKt$SendBottomSheet$5.resetQualityDialog(this.first, this.second);
            }
            case 8: {
                return FileSendBottomSheetKt.resetManualIpDialog(this.first, this.second);
            }
            case 9: {
                return FileSendBottomSheetKt.resetSelectedTarget(this.first, this.second);
            }
            case 10: {
                return SendBottomSheetKt.resetTargetSelection(this.first, this.second);
            }
            // This branch also serves kind 11, the only number from 0 to 11 without its own case.
            default: {
                return SendBottomSheetKt.resetManualIpInput(this.first, this.second);
            }
        }
    }
}
