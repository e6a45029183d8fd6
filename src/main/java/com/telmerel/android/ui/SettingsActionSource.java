/*
 * Pairs a Context with a Function0 and forwards both to one of four settings-screen actions,
 * picked by kind: privacy policy, rate, share or contact support.
 */
package com.telmerel.android.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class SettingsActionSource implements Function0 {
    // Selects which settings action invoke() runs.
    public final int kind;
    public final Context $context;
    public final Function0 $onAction;

    public SettingsActionSource(Context context, Function0 function0, int i) {
        this.kind = i;
        this.$context = context;
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 uses SettingsScreen$16$1$7 and the rest use SettingsScreen$16$1$8; kind 3 and any
        // unlisted value open contact support. Every branch hands on the same $onAction.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt$SettingsScreen$16$1$7.openPrivacyPolicy(this.$context, this.$onAction);
            case 1:
                return SettingsScreenKt$SettingsScreen$16$1$8.openRateApp(this.$context, this.$onAction);
            case 2:
                return SettingsScreenKt$SettingsScreen$16$1$8.openShareApp(this.$context, this.$onAction);
            default:
                return SettingsScreenKt$SettingsScreen$16$1$8.openContactSupport(this.$context, this.$onAction);
        }
    }
}
