/*
 * A zero-argument callback that hands its stored Function0 to one of six static screen functions,
 * chosen by kind, and returns what that function returns. Kinds 0 to 4 go to the destinations
 * screen helpers, and any other kind goes to the settings screen helper.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

public final class DelegateGetter implements Function0 {
    public final int kind;
    public final Function0 delegate;

    /**
     * The delegate is passed on as is; whether and when it gets called is up to the chosen
     * function.
     */
    public DelegateGetter(int i, Function0 delegate) {
        this.kind = i;
        this.delegate = delegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DestinationsScreenKt$DestinationsScreen$3$1$1.DestinationsScreen$lambda$3$lambda$6$lambda$0(this.delegate);
            case 1:
                return DestinationsScreenKt$DestinationsScreen$3$1$1.DestinationsScreen$lambda$3$lambda$6$lambda$1(this.delegate);
            case 2:
                return DestinationsScreenKt$DestinationsScreen$3$1$1.DestinationsScreen$lambda$3$lambda$6$lambda$2(this.delegate);
            case 3:
                return DestinationsScreenKt$DestinationsScreen$3$1$1.DestinationsScreen$lambda$3$lambda$6$lambda$3(this.delegate);
            case 4:
                return DestinationsScreenKt$DestinationsScreen$3$1$1.DestinationsScreen$lambda$3$lambda$6$lambda$4(this.delegate);
            default:
                return SettingsScreenKt$SettingsScreen$16$1$7.SettingsScreen$lambda$17$lambda$16$lambda$11(this.delegate);
        }
    }
}
