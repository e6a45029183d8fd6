/*
 * Binds a ThemeManager and a MutableState to one of three theme choices in
 * SettingsScreenKt$SettingsScreen$16$1$1$1$5$2$2, light, dark or system, selected by kind, as a
 * Function0 callback.
 */
package com.telmerel.android.ui;

import com.telmerel.android.data.ThemeManager;

import kotlin.jvm.functions.Function0;

import u2.MutableState;

public final class ThemeSettingsAction implements Function0 {
    // Selects which theme option invoke() applies.
    public final int kind;
    public final MutableState $launchWalkthrough;
    public final ThemeManager $themeManager;

    public ThemeSettingsAction(ThemeManager themeManager, MutableState mutableState, int i) {
        this.kind = i;
        this.$themeManager = themeManager;
        this.$launchWalkthrough = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 is light and 1 is dark; 2 and any other value select system. Both captured
        // objects pass unchanged to each choice.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt$SettingsScreen$16$1$1$1$5$2$2.selectLightTheme(this.$themeManager, this.$launchWalkthrough);
            case 1:
                return SettingsScreenKt$SettingsScreen$16$1$1$1$5$2$2.selectDarkTheme(this.$themeManager, this.$launchWalkthrough);
            default:
                return SettingsScreenKt$SettingsScreen$16$1$1$1$5$2$2.selectSystemTheme(this.$themeManager, this.$launchWalkthrough);
        }
    }
}
