/*
 * Renders the confirm button of a clear dialog, tinted with the theme's error color. Pressing it
 * deletes the auto-transfer rule when the flag says the rule uses this configuration, then clears
 * the stored WebDAV configuration and resets every form state passed in. It finally hides the
 * dialog and shows a success snackbar. All state lives in the MutableState holders supplied by the
 * caller, so these resets recompose the screen that owns them.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.WebDAVConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
    private val serverURLState: MutableState<String>,
    private val portState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val pathState: MutableState<String>,
    private val savedDirectoryState: MutableState<String>,
    private val canSaveState: MutableState<Boolean>,
    private val connectionResultState: MutableState<Boolean?>,
    private val showClearDialogState: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState
) {
    @Composable
    operator fun invoke() {
        val onClearConfig: () -> Unit = lambda@ {
            // The flag is fixed when this instance is built, so a later change to it is not seen
            // by this handler.
            if (isUsedInAutoTransfer) {
                autoTransferRuleManager.deleteRule()
            }
            configManager.clearConfig()
            serverURLState.value = ""
            portState.value = ""
            usernameState.value = ""
            passwordState.value = ""
            // The path goes back to "/" while the other text fields become empty.
            pathState.value = "/"
            savedDirectoryState.value = ""
            canSaveState.value = false
            // The result is nullable, so null is a third value distinct from true and false.
            connectionResultState.value = null
            showClearDialogState.value = false
            // showSnackbar suspends, so it runs in a new coroutine and the click returns at once;
            // the text comes from the Context because stringResource only works during
            // composition.
            scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.clear_success)) }
        }
        TextButton(
            onClick = onClearConfig,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
        ) { Text(stringResource(R.string.clear)) }
    }
}
