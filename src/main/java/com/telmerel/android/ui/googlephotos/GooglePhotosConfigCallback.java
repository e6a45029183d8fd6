/*
 * Carries a mode and two untyped values for a Function0 that forwards them to one of three static
 * handlers. Modes 0 and 1 treat the values as a GooglePhotosConfigManager and a g1_2 for two
 * clearConfigAndRefresh handlers. Any other mode treats them as a GooglePhotosUploadManager and an
 * f_2 for launchPermissionRequest.
 */
package com.telmerel.android.ui.googlephotos;

import com.telmerel.android.data.GooglePhotosConfigManager;
import com.telmerel.android.manager.GooglePhotosUploadManager;

import e.f_2;

import kotlin.jvm.functions.Function0;

import u2.g1_2;

public final class GooglePhotosConfigCallback implements Function0 {
    public final int mode;
    public final Object source;
    /**
     * This field is cast to g1_2 in modes 0 and 1 and to f_2 otherwise, so its required type
     * follows the mode.
     */
    public final Object state;

    public GooglePhotosConfigCallback(int mode, Object obj, Object obj2) {
        this.mode = mode;
        this.source = obj;
        this.state = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = this.source;
        Object obj2 = this.state;
        switch (mode) {
            case 0:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13.clearConfigAndRefresh$lambda$4$lambda$3$lambda$2((GooglePhotosConfigManager) obj, (g1_2) obj2);
            case 1:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13$1$5.clearConfigAndRefresh$lambda$6$lambda$5$lambda$4((GooglePhotosConfigManager) obj, (g1_2) obj2);
            default:
                return GooglePhotosUploadProgressScreenKt.launchPermissionRequest((GooglePhotosUploadManager) obj, (f_2) obj2);
        }
    }
}
