package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.WebDAVConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q2.a0_2
import q2.r0_2
import q2.u_2

/**
 * Confirm button of the clear-configuration dialog: removes the stored WebDAV
 * settings (and the auto-transfer rule when it uses them) and resets the form.
 */
internal class WebDAVSettingsScreenLambda8(
    private val isUsedInAutoTransfer: Boolean,
    private val autoTransferRuleManager: AutoTransferRuleManager,
    private val configManager: WebDAVConfigManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val serverURLState: MutableState<String?>,
    private val portState: MutableState<String?>,
    private val usernameState: MutableState<String?>,
    private val passwordState: MutableState<String?>,
    private val pathState: MutableState<String?>,
    private val savedDirectoryState: MutableState<String?>,
    private val canSaveState: MutableState<Boolean>,
    private val connectionResultState: MutableState<String?>,
    private val showClearDialogState: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val onClearConfig: () -> Unit = lambda@ {
            if (isUsedInAutoTransfer) {
                // The rule is deleted only when it uses these settings, and before they are
                // cleared, so no remaining rule depends on the removed configuration.
                autoTransferRuleManager.deleteRule()
            }
            configManager.clearConfig()
            serverURLState.value = ""
            portState.value = ""
            usernameState.value = ""
            passwordState.value = ""
            // The path resets to root, not to an empty string like the other fields.
            pathState.value = "/"
            savedDirectoryState.value = ""
            // Saving stays disabled for the emptied form.
            canSaveState.value = false
            // Null drops the last connection result, which described the cleared server.
            connectionResultState.value = null
            showClearDialogState.value = false
            // Showing the snackbar suspends, so it runs in a coroutine after the dialog has
            // closed.
            scope.launch(block = WebDAVSettingsScreenClearAction(snackbarHostState, context))
        }
        // Trailing arguments: composer, changed flags and default-parameter mask
        u_2.o(
            onClearConfig,
            null,
            false,
            null,
            a0_2.g(composer.consume(r0_2.a).w, composer),
            null,
            `ComposableSingletons$WebDAVSettingsScreenKt`.INSTANCE.`getLambda_1$app_release`(),
            composer,
            805306368,
            494
        )
    }
}
