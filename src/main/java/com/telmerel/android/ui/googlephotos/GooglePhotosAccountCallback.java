/*
 * Wraps one i1_2 value in a Function0 whose invoke() hands it to a static handler chosen by mode.
 * Modes 0 and 1 select two hideSignOutWarning handlers on different GooglePhotosSettingsScreen
 * classes. Every other mode selects startTrialAndHideConfirmation.
 */
package com.telmerel.android.ui.googlephotos;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class GooglePhotosAccountCallback implements Function0 {
    public final int mode;
    public final i1_2 state;

    public GooglePhotosAccountCallback(i1_2 mutableState, int mode) {
        this.mode = mode;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        i1_2 mutableState = this.state;
        switch (mode) {
            case 0:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13.hideSignOutWarning$lambda$6(mutableState);
            case 1:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13$1$6.hideSignOutWarning$lambda$8$lambda$7(mutableState);
            // Mode 2 and any value above it or below 0 reach this branch.
            default:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$7.startTrialAndHideConfirmation(mutableState);
        }
    }
}
