/*
 * Collects twenty-one no-argument dialog and picker toggles from the history, main and wizard
 * screens into one Function0 class, each acting on the single i1_2 it captures. The int kind,
 * passed after the state, picks the helper. Every branch just forwards the state and returns the
 * helper's result, and both fields are final, so one instance always toggles the same holder.
 */
package com.telmerel.android.ui.autotransfer;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class AutoTransferDispatchLambda implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final i1_2 state;

    public AutoTransferDispatchLambda(i1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 open and dismiss the clear-history dialog through nested lambda
                // classes of the history screen.
                return AutoTransferHistoryScreenKt$AutoTransferHistoryScreen$1$2.openClearDialog(this.state);
            case 1:
                return AutoTransferHistoryScreenKt$AutoTransferHistoryScreen$5.dismissClearDialog(this.state);
            case 2:
                // Kinds 2 to 7 drive the main screen's error, delete, conditions and paywall
                // dialogs; kinds 5 and 6 share the same nested class.
                return AutoTransferMainScreenKt$AutoTransferMainScreen$10.clearErrorDetails(this.state);
            case 3:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$15.dismissDeleteDialog(this.state);
            case 4:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$18.dismissConditionsDialog(this.state);
            case 5:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.showPaywall(this.state);
            case 6:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.openConditionsDialog(this.state);
            case 7:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$8$1.dismissPaywall(this.state);
            case 8:
                // Kinds 8 to 12 show or hide the wizard's device dialog, location picker and album
                // picker.
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.showDeviceDialog(this.state);
            case 9:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.showLocationPicker(this.state);
            case 10:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.showAlbumPicker(this.state);
            case 11:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$6$1.hideLocationPicker(this.state);
            case 12:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$8$1.hideAlbumPicker(this.state);
            case 13:
                // Kinds 13 to 19 call top-level screen helpers instead of nested lambda classes;
                // 20 and any unlisted value, including negatives, reach hideDeviceDialog.
                return AutoTransferHistoryScreenKt.dismissClearDialog(this.state);
            case 14:
                return AutoTransferMainScreenKt.closeErrorDialog(this.state);
            case 15:
                return AutoTransferMainScreenKt.closeDeleteDialog(this.state);
            case 16:
                return AutoTransferMainScreenKt.closeConditionsDialog(this.state);
            case 17:
                return AutoTransferMainScreenKt.closePaywall(this.state);
            case 18:
                return AutoTransferWizardScreenKt.hideLocationPicker(this.state);
            case 19:
                return AutoTransferWizardScreenKt.hideAlbumPicker(this.state);
            default:
                return AutoTransferWizardScreenKt.hideDeviceDialog(this.state);
        }
    }
}
