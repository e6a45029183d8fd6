package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.SFTPConfigManager
import kc.e0_2
import kc.h0_2
import q2.a0_2
import q2.j8_2
import q2.q0_2
import q2.r0_2
import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Confirm button of the clear-settings dialog: drops the saved SFTP settings and resets the form fields.
internal class SFTPSettingsScreenLambda8(
    private val isUsedInAutoTransfer: Boolean,
    private val autoTransferRuleManager: AutoTransferRuleManager,
    private val configManager: SFTPConfigManager,
    private val scope: e0_2,
    private val context: Context,
    private val hostDelegate: i1_2,
    private val portDelegate: i1_2,
    private val usernameDelegate: i1_2,
    private val passwordDelegate: i1_2,
    private val remotePathDelegate: i1_2,
    private val savedDirectoryDelegate: i1_2,
    private val canSaveDelegate: i1_2,
    private val connectionResultDelegate: i1_2,
    private val showClearDialogDelegate: i1_2,
    private val snackbarHostState: j8_2,
) : Function2<p_2, Int, Unit> {

    /**
     * Only when the low two bits of i equal 2 is the D()/U() early return considered. Any other
     * value goes straight on to build the button.
     */
    override fun invoke(composer: p_2, i: Int) {
        if ((i and 3) == 2) {
            val t = composer as t_2
            if (t.D()) {
                t.U()
                return
            }
        }
        val t = composer as t_2
        t.a0(600606605)
        // Only these five captures feed the rebuild check. The field, dialog and snackbar holders
        // are not compared, so the stored handler keeps the ones it first captured until one of
        // these five changes.
        val changed = t.g(isUsedInAutoTransfer) or t.h(autoTransferRuleManager) or t.h(configManager) or
                t.h(scope) or t.h(context)
        val usedInAutoTransfer = isUsedInAutoTransfer
        val ruleManager = autoTransferRuleManager
        val sftpConfigManager = configManager
        val coroutineScope = scope
        val hostState = hostDelegate
        val portState = portDelegate
        val usernameState = usernameDelegate
        val passwordState = passwordDelegate
        val remotePathState = remotePathDelegate
        val savedDirectoryState = savedDirectoryDelegate
        val canSaveState = canSaveDelegate
        val connectionResultState = connectionResultDelegate
        val showClearDialogState = showClearDialogDelegate
        val snackbar = snackbarHostState
        val ctx = context
        var remembered = t.O()
        // The handler is rebuilt when a compared input changed or the slot read back equals o_2.b.
        // Otherwise the stored one is reused as is.
        if (changed || remembered == o_2.b) {
            val function: () -> Unit = {
                if (usedInAutoTransfer) {
                    // The rule goes only when it uses this configuration, and it goes before
                    // clearConfig runs.
                    ruleManager.deleteRule()
                }
                sftpConfigManager.clearConfig()
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$7`(hostState, "")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$10`(portState, "")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$13`(usernameState, "")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$16`(passwordState, "")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$19`(remotePathState, "/")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$22`(savedDirectoryState, "")
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$34`(canSaveState, false)
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$28`(connectionResultState, null)
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$43`(showClearDialogState, false)
                h0_2.m(coroutineScope, null, `SFTPSettingsScreenKt$SFTPSettingsScreen$8$1$1$1`(snackbar, ctx, null), 3)
                Unit
            }
            // The new handler is written back so later recompositions with unchanged inputs get
            // this same instance.
            t.l0(function)
            remembered = function
        }
        // The button always receives the stored instance, never a fresh lambda built in this call.
        val function = remembered as () -> Unit
        t.p(false)
        u_2.o(function, null, false, null, a0_2.g((t.j(r0_2.a) as q0_2).w, t), null,
            `ComposableSingletons$SFTPSettingsScreenKt`.INSTANCE.`getLambda_1$app_release`(), t, 805306368, 494)
    }
}
