/*
 * Restart lambda shared by four screens: the auto-transfer main screen and the SFTP, SMB and
 * WebDAV settings screens. Its four Object slots and three Function0 slots hold each screen's
 * arguments. invoke() casts them back and re-enters the matching recompose function with the saved
 * changed and defaults values, plus the composer and flags it receives. The first constructor
 * fixes kind 0, and the second takes kind explicitly for the settings screens.
 */
package com.telmerel.android.ui.autotransfer;

import android.content.Context;

import com.telmerel.android.data.AutoTransferRuleManager;
import com.telmerel.android.data.SFTPConfigManager;
import com.telmerel.android.data.SMBConfigManager;
import com.telmerel.android.data.WebDAVConfigManager;
import com.telmerel.android.network.SFTPManager;
import com.telmerel.android.network.SMBManager;
import com.telmerel.android.network.WebDAVManager;
import com.telmerel.android.transfer.AutoTransferExecutor;
import com.telmerel.android.transfer.AutoTransferTriggerService;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.ui.sftp.SFTPSettingsScreenKt;
import com.telmerel.android.ui.smb.SMBSettingsScreenKt;
import com.telmerel.android.ui.webdav.WebDAVSettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AutoTransferSettingsLambda2 implements Function2 {
    // Selects which composable invoke() restarts
    public final int kind;
    /**
     * Function1 for kind 0, Context for the other kinds.
     */
    public final Object first;
    /**
     * AutoTransferTriggerService for kind 0, otherwise the screen's config manager.
     */
    public final Object second;
    /**
     * AutoTransferExecutor for kind 0, otherwise the AutoTransferRuleManager.
     */
    public final Object third;
    /**
     * NsdHelper for kind 0, otherwise the protocol's network manager.
     */
    public final Object fourth;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final int changed;
    public final int defaults;

    /**
     * Parameter order mirrors the argument order of recomposeAutoTransferMainScreen, although the
     * fields are named differently.
     */
    public AutoTransferSettingsLambda2(Function0 firstAction, Function1 first, Function0 secondAction, AutoTransferTriggerService second, AutoTransferExecutor third, NsdHelper fourth, Function0 thirdAction, int changed, int defaults) {
        this.kind = 0;
        this.firstAction = firstAction;
        this.first = first;
        this.secondAction = secondAction;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.thirdAction = thirdAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Case 0 casts first to Function1 and the other slots to main-screen types, so kind 0 belongs
     * to the first constructor and this one should get a nonzero kind.
     */
    public AutoTransferSettingsLambda2(Context first, Object second, AutoTransferRuleManager third, Object fourth, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int changed, int defaults, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        u2.p_2 composer = (u2.p_2) p1;
        int changedFlags = (Integer) p2;
        // Kind 1 rebuilds SFTP and 2 rebuilds SMB. Kind 3 and any other value, including
        // negatives, rebuild the WebDAV screen, so second and fourth must then hold the WebDAV
        // manager types.
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt.recomposeAutoTransferMainScreen(this.firstAction, ((Function1) this.first), this.secondAction, ((AutoTransferTriggerService) this.second), ((AutoTransferExecutor) this.third), ((NsdHelper) this.fourth), this.thirdAction, this.changed, this.defaults, composer, changedFlags);
            case 1:
                return SFTPSettingsScreenKt.recomposeScreen(((Context) this.first), ((SFTPConfigManager) this.second), ((AutoTransferRuleManager) this.third), ((SFTPManager) this.fourth), this.firstAction, this.secondAction, this.thirdAction, this.changed, this.defaults, composer, changedFlags);
            case 2:
                return SMBSettingsScreenKt.recomposeSMBSettingsScreen(((Context) this.first), ((SMBConfigManager) this.second), ((AutoTransferRuleManager) this.third), ((SMBManager) this.fourth), this.firstAction, this.secondAction, this.thirdAction, this.changed, this.defaults, composer, changedFlags);
            default:
                return WebDAVSettingsScreenKt.restartWebDAVSettingsScreen(((Context) this.first), ((WebDAVConfigManager) this.second), ((AutoTransferRuleManager) this.third), ((WebDAVManager) this.fourth), this.firstAction, this.secondAction, this.thirdAction, this.changed, this.defaults, composer, changedFlags);
        }
    }
}
