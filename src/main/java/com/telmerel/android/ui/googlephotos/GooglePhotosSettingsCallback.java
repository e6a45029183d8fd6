package com.telmerel.android.ui.googlephotos;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

/**
 * Bundles a Function0 with an i1_2 value into a Function0 whose invoke() passes both to one of
 * five static handlers chosen by mode. Modes 0 to 3 each route to a specific handler, and any
 * other mode routes to GooglePhotosSettingsScreenKt.hideExpiredAndInvoke.
 */
public final class GooglePhotosSettingsCallback implements Function0 {
    public final int mode;
    public final Function0 supplier;
    public final i1_2 state;

    public GooglePhotosSettingsCallback(Function0 function0, i1_2 mutableState, int mode) {
        this.mode = mode;
        this.supplier = function0;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 function0 = this.supplier;
        i1_2 mutableState = this.state;
        switch (mode) {
            // Modes 0, 1 and the default each call a method named hideExpiredAndInvoke, but each
            // on a different class. Modes 2 and 3 do the same with hideConfirmationAndInvoke.
            case 0:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$10.hideExpiredAndInvoke(function0, mutableState);
            case 1:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$11.hideExpiredAndInvoke(function0, mutableState);
            case 2:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$8.hideConfirmationAndInvoke(function0, mutableState);
            case 3:
                return GooglePhotosSettingsScreenKt.hideConfirmationAndInvoke(function0, mutableState);
            default:
                return GooglePhotosSettingsScreenKt.hideExpiredAndInvoke(function0, mutableState);
        }
    }
}
