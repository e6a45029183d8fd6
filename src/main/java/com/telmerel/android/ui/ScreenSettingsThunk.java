package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

/**
 * No-argument screen callback over two state holders.
 */
public final class ScreenSettingsThunk implements Function0 {
    public final int which;
    public final i1_2 first;
    public final i1_2 second;

    public ScreenSettingsThunk(i1_2 first, i1_2 second, int i) {
        this.which = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Both holders are passed in first-then-second order. 0 and 1 pick specific callbacks, and
        // any other value falls to the settings toggle.
        switch (this.which) {
            case 0:
                return FilesScreenKt$FilesScreen$5$1.onClick(this.first, this.second);
            case 1:
                return PhotoSyncAppContentKt$PhotoSyncAppContent$16$1$6.onConfirm(this.first, this.second);
            default:
                return SettingsScreenKt$SettingsScreen$16.onToggle(this.first, this.second);
        }
    }
}
