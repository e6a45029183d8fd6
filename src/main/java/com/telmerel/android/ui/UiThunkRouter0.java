/*
 * Holds a Context and an i1_2 state that are shared by four no-argument callbacks; invoke hands
 * both to the one chosen by caseIndex and returns its result.
 */
package com.telmerel.android.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

/*
 * Function0 adapter shared by several UI callbacks; caseIndex selects which body runs.
 */
public final class UiThunkRouter0 implements Function0 {
    /**
     * Only 0 to 2 have explicit branches; 3 or any other value routes to openAppStoreRating.
     */
    public final int caseIndex;
    public final Context context;
    public final i1_2 state;

    public UiThunkRouter0(Context context, i1_2 state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return PasteScreenKt$PasteScreen$2.showDeviceDialogAndLog(context, state);
            case 1:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$11.requestIgnoreBatteryOptimization(context, state);
            case 2:
                return SettingsScreenKt$SettingsScreen$16$1$8.onAboutClick(context, state);
            default:
                return PhotoSyncAppContentKt.openAppStoreRating(context, state);
        }
    }
}
