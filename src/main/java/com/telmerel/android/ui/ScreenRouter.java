/*
 * A two-argument composable callback that calls one of eight screen functions, chosen by kind. It
 * passes the stored Function0 and int together with the Composer and int it receives. Kinds 0 to 6
 * reach the error log, network sharing, new features, onboarding, paywall and the two auto
 * transfer screens, and any other kind reaches the permission denied screen.
 */
package com.telmerel.android.ui;

import com.telmerel.android.ui.autotransfer.AutoTransferHistoryScreenKt;
import com.telmerel.android.ui.autotransfer.AutoTransferMainScreenKt;
import com.telmerel.android.ui.permissions.PermissionComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

public final class ScreenRouter implements Function2 {
    public final int kind;
    public final Function0 callback;
    /**
     * index goes unchanged to the screen function, between the callback and the Composer.
     */
    public final int index;

    public ScreenRouter(Function0 callback, int index, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The Composer and int are unpacked before the switch because every case takes them in the
        // same positions. A wrong type fails before any screen function runs.
        int i = this.kind;
        Composer composer = (Composer) first;
        int intValue = ((Integer) second).intValue();
        switch (i) {
            case 0:
                return ErrorLogScreenKt.callErrorLogScreen(this.callback, this.index, composer, intValue);
            case 1:
                return NetworkSharingScreenKt.restartNetworkSharingScreen(this.callback, this.index, composer, intValue);
            case 2:
                return NewFeaturesScreenKt.callNewFeaturesScreen(this.callback, this.index, composer, intValue);
            case 3:
                return OnboardingScreenKt.onboardingScreenAdapter(this.callback, this.index, composer, intValue);
            case 4:
                return PaywallScreenKt.rebuildPaywallScreen(this.callback, this.index, composer, intValue);
            case 5:
                return AutoTransferHistoryScreenKt.invokeHistoryScreen(this.callback, this.index, composer, intValue);
            case 6:
                return AutoTransferMainScreenKt.callAutoTransferMainScreen(this.callback, this.index, composer, intValue);
            // Negative or unlisted kinds also land here rather than throwing.
            default:
                return PermissionComponentsKt.permissionDeniedScreenRecompose(this.callback, this.index, composer, intValue);
        }
    }
}
