/*
 * Captures an AutoTransferRuleManager, a GooglePhotosManager, an i1_2 value, a
 * GooglePhotosConfigManager and a g1_2 value. On invoke() it passes all five, in that order, to
 * one of two GooglePhotosSettingsScreen handlers: mode 0 selects
 * signOutOrShowWarning$lambda$18$lambda$11, and any other mode selects
 * signOutAndClearWarning$lambda$20$lambda$19. Every field has a concrete type, so an argument of
 * the wrong type is rejected when the instance is built rather than when it runs.
 */
package com.telmerel.android.ui.googlephotos;

import com.telmerel.android.data.AutoTransferRuleManager;
import com.telmerel.android.data.GooglePhotosConfigManager;
import com.telmerel.android.network.GooglePhotosManager;

import kotlin.jvm.functions.Function0;

import u2.g1_2;
import u2.i1_2;

public final class GooglePhotosSyncCallback implements Function0 {
    public final int mode;
    public final AutoTransferRuleManager ruleManager;
    public final GooglePhotosManager photosManager;
    public final i1_2 state;
    public final GooglePhotosConfigManager configManager;
    public final g1_2 extra;

    public GooglePhotosSyncCallback(AutoTransferRuleManager autoTransferRuleManager, GooglePhotosManager googlePhotosManager, i1_2 mutableState, GooglePhotosConfigManager googlePhotosConfigManager, g1_2 serviceHolder, int mode) {
        this.mode = mode;
        this.ruleManager = autoTransferRuleManager;
        this.photosManager = googlePhotosManager;
        this.state = mutableState;
        this.configManager = googlePhotosConfigManager;
        this.extra = serviceHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GooglePhotosConfigManager googlePhotosConfigManager = this.configManager;
        g1_2 serviceHolder = this.extra;
        // Only two fields are copied to locals and the other three are read directly. Both ways
        // give the same values because every field is final.
        switch (mode) {
            case 0:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13.signOutOrShowWarning$lambda$18$lambda$11(ruleManager, photosManager, state, googlePhotosConfigManager, serviceHolder);
            default:
                return GooglePhotosSettingsScreenKt$GooglePhotosSettingsScreen$13$1$5.signOutAndClearWarning$lambda$20$lambda$19(ruleManager, photosManager, state, googlePhotosConfigManager, serviceHolder);
        }
    }
}
