/*
 * Builds the settings screen's top bar and wires up its save action. invoke lays the bar out
 * through s_2.c, using a shared lambda in its first slot, a back control from Button and an action
 * from SftpSirenz. SftpSirenz keeps one remembered click handler and enables it only when the
 * required fields are filled. A click runs saveSftpConfig, which reads the five text states,
 * stores the config together with the password, posts a snackbar through scope and then calls
 * onSaved.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.R
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.model.SFTPConfig
import kc.e0_2
import kc.h0_2
import q2.j8_2
import q2.s_2
import r1.c1_2
import r1.d0_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** Top app bar of the SFTP settings screen: a back button and a save action. */
internal class SFTPSettingsScreen11(
    private val onBack: () -> Unit,
    private val configManager: SFTPConfigManager,
    private val scope: e0_2,
    private val context: Context,
    private val onSaved: () -> Unit,
    private val hostState: i1_2,
    private val portState: i1_2,
    private val usernameState: i1_2,
    private val savedDirectoryState: i1_2,
    private val passwordState: i1_2,
    private val snackbarHostState: j8_2,
) : (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changedValue: Int) {
        // When the low two bits of changedValue equal 2 and D() reports true, U() is called and
        // nothing is laid out.
        if ((changedValue and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val windowInsets: d0_2 = r1.c_2.b(0)
        // The top-bar slot wraps Button and the actions slot wraps SftpSirenz. Each slot forwards
        // its own composer and changed value, and the trailing ints are passed through unchanged.
        s_2.c(
            `ComposableSingletons$SFTPSettingsScreenKt`.INSTANCE.`getLambda_4$app_release`(),
            null,
            c3.u_2.f(
                -1796265794,
                { topBarComposer: p_2, topBarChanged: Int ->
                    Button(onBack, topBarComposer, topBarChanged)
                },
                composer,
            ),
            c3.u_2.f(
                -121760857,
                { _: c1_2, actionsComposer: p_2, actionsChanged: Int ->
                    SftpSirenz(configManager, scope, onSaved, hostState, portState, usernameState, savedDirectoryState, passwordState, snackbarHostState, context, actionsComposer, actionsChanged)
                },
                composer,
            ),
            0.0f,
            windowInsets,
            null,
            null,
            composer,
            3462,
            210,
        )
    }

    /**
     * Hands onBack straight to q2.u_2.h as its first argument, so a tap runs the caller's callback
     * without a local wrapper.
     */
    private fun Button(onBack: () -> Unit, composer: p_2, changedValue: Int) {
        if ((changedValue and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        q2.u_2.h(
            onBack,
            null,
            false,
            null,
            null,
            `ComposableSingletons$SFTPSettingsScreenKt`.INSTANCE.`getLambda_5$app_release`(),
            composer,
            1572864,
            62,
        )
    }

    private fun SftpSirenz(
        configManager: SFTPConfigManager,
        scope: e0_2,
        onSaved: () -> Unit,
        hostState: i1_2,
        portState: i1_2,
        usernameState: i1_2,
        savedDirectoryState: i1_2,
        passwordState: i1_2,
        snackbarHostState: j8_2,
        context: Context,
        composer: p_2,
        changedValue: Int,
    ) {
        // This check uses a different mask than invoke: bits 0x11 of changedValue must equal 16
        // before D() is consulted.
        if ((changedValue and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val composerImpl = composer as t_2
        composerImpl.a0(-1694045319)
        // Only these four inputs decide whether the handler is rebuilt. The text states are read
        // inside saveSftpConfig when the click fires, so the handler uses the text current at that
        // moment.
        val inputsChanged = composerImpl.h(configManager) or composerImpl.h(scope) or composerImpl.h(context) or composerImpl.f(onSaved)
        // Reuse the remembered click handler unless one of its inputs changed
        var onSaveClick = composerImpl.O()
        // If O() returns o_2.b, no handler has been stored yet. A new one is then created and
        // stored with l0.
        if (inputsChanged || onSaveClick == o_2.b) {
            val saveClick: () -> Unit = {
                saveSftpConfig(configManager, scope, onSaved, hostState, portState, usernameState, savedDirectoryState, passwordState, snackbarHostState, context)
            }
            composerImpl.l0(saveClick)
            onSaveClick = saveClick
        }
        // This runs after a0 on every path past the early return, which keeps the two calls
        // paired.
        composerImpl.p(false)
        // Enabled only when host, username and password are all non-empty; port and saved
        // directory may be blank. For example, host "h", username "u" and an empty password give
        // false.
        @Suppress("UNCHECKED_CAST")
        q2.u_2.o(
            onSaveClick as () -> Unit,
            null,
            SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$6`(hostState).length > 0 &&
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$12`(usernameState).length > 0 &&
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$15`(passwordState).length > 0,
            null,
            null,
            null,
            `ComposableSingletons$SFTPSettingsScreenKt`.INSTANCE.`getLambda_6$app_release`(),
            composerImpl,
            805306368,
            506,
        )
    }

    companion object {
        /** Saves the entered SFTP settings, shows a confirmation snackbar and notifies the caller. */
        private fun saveSftpConfig(
            configManager: SFTPConfigManager,
            scope: e0_2,
            onSaved: () -> Unit,
            hostState: i1_2,
            portState: i1_2,
            usernameState: i1_2,
            savedDirectoryState: i1_2,
            passwordState: i1_2,
            snackbarHostState: j8_2,
            context: Context,
        ) {
            val host: String = SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$6`(hostState)
            // toIntOrNull does not trim. "2222" gives 2222, while "", "abc" and " 22" all fall
            // back to 22.
            val port: Int = SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$9`(portState).toIntOrNull() ?: 22
            val username: String = SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$12`(usernameState)
            val savedDirectoryRaw: String = SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$21`(savedDirectoryState)
            // Only an exactly empty string becomes null; a value of spaces is kept as typed.
            val savedDirectory: String? =
                if (savedDirectoryRaw.length == 0) {
                    null
                } else {
                    savedDirectoryRaw
                }
            // The fourth config field is always "/". The password travels as a separate argument
            // instead of inside SFTPConfig.
            configManager.saveConfig(
                SFTPConfig(
                    host,
                    port,
                    username,
                    "/",
                    savedDirectory,
                ),
                SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$15`(passwordState),
            )
            // The snackbar call is passed as a block together with scope, and its text is the
            // upload_complete string resource.
            h0_2.m(
                scope,
                null,
                {
                    j8_2.b(snackbarHostState, context.getString(R.string.upload_complete))
                },
                3,
            )
            // This is reached only after saveConfig returns. If saveConfig throws, neither the
            // snackbar block nor onSaved runs.
            onSaved()
        }
    }

}
