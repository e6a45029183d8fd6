/*
 * Maps fourteen one-holder actions onto a single Function0 that picks its handler by kind. Kinds
 * 0, 1, 9 and 10 act on the file-send sheet, and kinds 2 to 4 and 11 act on the media viewer.
 * Kinds 5 and 6 act on the selection bottom bar, and kinds 7, 8, 12 and any other value act on the
 * send sheet.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class SheetSelectionDispatcher implements Function0 {

    public final int kind;

    public final i1_2 state;

    /**
     * Kind is not range-checked, so 13 and any value outside 0 to 12 all end up calling
     * closeDialog.
     */
    public SheetSelectionDispatcher(final i1_2 state, final int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FileSendBottomSheetKt$FileSendBottomSheet$14.dismissTrialExpired(this.state);
            }
            case 1: {
                return FileSendBottomSheetKt$FileSendBottomSheet$8$1.onPaywallDismiss(this.state);
            }
            case 2: {
                // Kinds 2 and 3 call two separate toggleUiVisibility handlers with the same
                // holder.
                return MediaViewerScreenKt$MediaViewerScreen$6$2$1.toggleUiVisibility(this.state);
            }
            case 3: {
                return MediaViewerScreenKt$MediaViewerScreen$6$2$1$5.toggleUiVisibility(this.state);
            }
            case 4: {
                return MediaViewerScreenKt$MediaViewerScreen$6$4.openDetails(this.state);
            }
            case 5: {
                return SelectionBottomBarKt$SelectionBottomBar$1.openMenu(this.state);
            }
            case 6: {
                return SelectionBottomBarKt$SelectionBottomBar$1.hideMenu(this.state);
            }
            case 7: {
                return SendBottomSheetKt$SendBottomSheet$14.dismissExpiredNotice(this.state);
            }
            case 8: {
                return SendBottomSheetKt$SendBottomSheet$8$1.dismissPaywall(this.state);
            }
            case 9: {
                return FileSendBottomSheetKt.dismissSecondaryDialog(this.state);
            }
            case 10: {
                return FileSendBottomSheetKt.dismissTrialDialog(this.state);
            }
            case 11: {
                return MediaViewerScreenKt.hideUi(this.state);
            }
            case 12: {
                return SendBottomSheetKt.hideSecondaryDialog(this.state);
            }
            default: {
                return SendBottomSheetKt.closeDialog(this.state);
            }
        }
    }
}
