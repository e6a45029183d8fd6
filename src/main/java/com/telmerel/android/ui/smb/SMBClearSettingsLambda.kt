/*
 * Draws the delete button of the clear-settings confirmation dialog. One click does the whole
 * reset in order: it removes the auto-transfer rule if the config is in use, clears the stored SMB
 * config, empties every form state, closes the dialog, and then launches the success snackbar on
 * the given scope.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.SMBConfigManager
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 設定クリア確認ダイアログの削除ボタン。 */
internal class SMBClearSettingsLambda(
    private val isUsedInAutoTransfer: Boolean,
    private val autoTransferRuleManager: AutoTransferRuleManager,
    private val configManager: SMBConfigManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val serverIP: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val sharePath: MutableState<String>,
    private val savedDirectory: MutableState<String>,
    private val connectionResult: MutableState<Boolean?>,
    private val showClearDialog: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        // The handler is remembered with the flag, both managers, scope and context as keys, so it
        // is rebuilt only when one of these changes.
        val onClear: () -> Unit = remember(isUsedInAutoTransfer, autoTransferRuleManager, configManager, scope, context) {
            {
                // 自動転送ルールで使用中ならルールも削除する
                if (isUsedInAutoTransfer) {
                    // The rule is deleted before clearConfig runs, so no auto-transfer rule is
                    // left pointing at a removed configuration.
                    autoTransferRuleManager.deleteRule()
                }

                // Clear the saved configuration
                configManager.clearConfig()

                // Reset UI fields
                serverIP.value = ""
                username.value = ""
                password.value = ""
                sharePath.value = ""
                savedDirectory.value = ""
                // null is the third value of this nullable Boolean, apart from a true or false
                // result.
                connectionResult.value = null
                showClearDialog.value = false

                // Show success message
                scope.launch(block = ClearSuccessSnackbarAction(snackbarHostState, context))
            }
        }

        // The error content color marks this as the destructive choice, set against the plain
        // cancel button.
        TextButton(
            onClick = onClear,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
        ) {
            Text(context.getString(R.string.clear_smb))
        }
    }
}
