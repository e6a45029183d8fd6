/*
 * Pairs a Function0 with an i1_2 value and, on invoke(), gives both to one of five static handlers
 * chosen by mode. Modes 0 to 3 each select a distinct handler on a GoogleDriveSettingsScreen
 * class. Every other mode uses GoogleDriveSettingsScreenKt.dismissTrialExpiredAndRun.
 */
package com.telmerel.android.ui.googledrive;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class GoogleDriveSettingsCallback implements Function0 {
    public final int mode;
    public final Function0 supplier;
    public final i1_2 state;

    public GoogleDriveSettingsCallback(Function0 function0, i1_2 mutableState, int mode) {
        this.mode = mode;
        this.supplier = function0;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 function0 = this.supplier;
        i1_2 mutableState = this.state;
        switch (mode) {
            case 0:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$10.dismissTrialExpiredAndRun(function0, mutableState);
            case 1:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$11.dismissTrialExpiredAndGoBack(function0, mutableState);
            case 2:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$8.dismissTrialConfirmationAndGoBack(function0, mutableState);
            case 3:
                return GoogleDriveSettingsScreenKt.dismissTrialConfirmationAndRun(function0, mutableState);
            // This branch and mode 0 call methods with the same name, but on different classes, so
            // they are separate handlers. Mode 4 and any unlisted value reach this one.
            default:
                return GoogleDriveSettingsScreenKt.dismissTrialExpiredAndRun(function0, mutableState);
        }
    }
}
