/*
 * Composes the confirm button of the clear-settings dialog, tinted with the theme's error color. A
 * click removes the auto-transfer rule when these settings feed one, clears the stored config,
 * sets all eight states passed in back to empty, false or null, and launches a success snackbar on
 * the given scope.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.SFTPConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Confirm button of the clear-settings dialog: drops the saved SFTP settings and resets the form fields.
internal class SFTPSettingsScreenLambda8(
    private val isUsedInAutoTransfer: Boolean,
    private val autoTransferRuleManager: AutoTransferRuleManager,
    private val configManager: SFTPConfigManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val hostDelegate: MutableState<String>,
    private val portDelegate: MutableState<String>,
    private val usernameDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val savedDirectoryDelegate: MutableState<String>,
    private val canSaveDelegate: MutableState<Boolean>,
    private val connectionResultDelegate: MutableState<Boolean?>,
    private val showClearDialogDelegate: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        // The click lambda is remembered only against the flag, both managers, the scope and the
        // context. The MutableState fields and snackbar host it touches are those of the instance
        // that first built it.
        val onClear: () -> Unit = remember(isUsedInAutoTransfer, autoTransferRuleManager, configManager, scope, context) {
            {
                // The rule is deleted before the config is cleared, and this step is skipped when
                // no auto-transfer rule uses these settings.
                if (isUsedInAutoTransfer) {
                    autoTransferRuleManager.deleteRule()
                }
                configManager.clearConfig()
                hostDelegate.value = ""
                portDelegate.value = ""
                usernameDelegate.value = ""
                passwordDelegate.value = ""
                savedDirectoryDelegate.value = ""
                canSaveDelegate.value = false
                connectionResultDelegate.value = null
                showClearDialogDelegate.value = false
                // showSnackbar suspends, so it runs in a launched coroutine. The click returns at
                // once, with the fields reset and the dialog already closed.
                scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.clear_success)) }
            }
        }
        TextButton(
            onClick = onClear,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
            content = sftpSettingsClearLabel
        )
    }
}
