/*
 * Wraps one i1_2 value as a Function0 and, on invoke(), hands it to one of four static handlers
 * picked by the mode given at construction. Modes 0, 1 and 2 each select their own handler, and
 * every other value falls through to startTrialAndHideConfirmation.
 */
package com.telmerel.android.ui.googledrive;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class GoogleDriveActionCallback implements Function0 {
    public final int mode;
    public final i1_2 source;

    public GoogleDriveActionCallback(i1_2 mutableState, int mode) {
        this.mode = mode;
        this.source = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        i1_2 mutableState = this.source;
        switch (mode) {
            case 0:
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$3.showCreateFolderDialog(mutableState);
            case 1:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13.dismissSignOutWarning$lambda$5(mutableState);
            case 2:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13$1$8.dismissSignOutWarningAction$lambda$17$lambda$5(mutableState);
            // Mode 3 and any other unlisted value, negatives included, land here, so an unexpected
            // mode runs this handler instead of failing.
            default:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$7.startTrialAndHideConfirmation(mutableState);
        }
    }
}
