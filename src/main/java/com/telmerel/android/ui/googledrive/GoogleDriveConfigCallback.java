/*
 * Binds a GoogleDriveConfigManager and a g1_2 value into a Function0. invoke() passes both, in
 * that order, to one of two clearConfigAndRefresh handlers on different GoogleDriveSettingsScreen
 * classes, and the constructor's mode argument selects which one.
 */
package com.telmerel.android.ui.googledrive;

import com.telmerel.android.data.GoogleDriveConfigManager;

import kotlin.jvm.functions.Function0;

import u2.g1_2;

public final class GoogleDriveConfigCallback implements Function0 {
    public final int mode;
    public final GoogleDriveConfigManager configManager;
    public final g1_2 state;

    /**
     * The mode is the last parameter here, and only its value decides which handler runs. The two
     * captured objects are stored as given.
     */
    public GoogleDriveConfigCallback(GoogleDriveConfigManager googleDriveConfigManager, g1_2 serviceHolder, int mode) {
        this.mode = mode;
        this.configManager = googleDriveConfigManager;
        this.state = serviceHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GoogleDriveConfigManager googleDriveConfigManager = this.configManager;
        g1_2 serviceHolder = this.state;
        switch (mode) {
            case 0:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13.clearConfigAndRefresh$lambda$4$lambda$3$lambda$2(googleDriveConfigManager, serviceHolder);
            // Any mode other than 0 reaches this branch, not just 1.
            default:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13$1$7.clearConfigAndRefresh$lambda$6$lambda$5$lambda$4(googleDriveConfigManager, serviceHolder);
        }
    }
}
