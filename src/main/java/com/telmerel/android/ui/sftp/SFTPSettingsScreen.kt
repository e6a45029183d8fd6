/*
 * Builds the SFTP settings form and keeps every field, the check status and the clear-dialog flag
 * as remembered MutableState objects. These objects are handed by reference to the helper
 * composables, the suspend check and the dialog's confirm button, so each of them writes the state
 * this screen reads. Fields start from the stored config, if there is one. Each edit through
 * SftpField clears canSave and connectionResult. The directory row runs runSFTPDirectoryCheck in
 * the screen's coroutine scope, which tests a config built from the form and, only on success,
 * stores it and calls the picker callback.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.model.SFTPConfig
import com.telmerel.android.network.SFTPManager
import kotlinx.coroutines.launch

/**
 * SFTP settings: host, port, user and password, then the check, which saves the settings and opens
 * the remote folder picker. Save stores the form as it stands.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SFTPSettingsScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onNavigateToPicker: () -> Unit,
    context: Context = LocalContext.current,
    configManager: SFTPConfigManager = remember { SFTPConfigManager(context) },
    sftpManager: SFTPManager = remember { SFTPManager() },
    autoTransferRuleManager: AutoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) },
) {
    // Read once for as long as the screen stays composed. A null result means nothing is stored,
    // so every field starts empty; an empty port still saves as 22.
    val saved = remember { configManager.getConfig() }
    val host = remember { mutableStateOf(saved?.host ?: "") }
    val port = remember { mutableStateOf(saved?.port?.toString() ?: "") }
    val username = remember { mutableStateOf(saved?.username ?: "") }
    // The password is read apart from the config and only when a config exists. A stored config
    // without a password gives an empty field, which keeps Save disabled.
    val password = remember { mutableStateOf(if (saved != null) configManager.getPassword() ?: "" else "") }
    // Has no text field in the form card. It travels into the directory row, the check and Save,
    // where an empty string is stored as null.
    val savedDirectory = remember { mutableStateOf(saved?.savedDirectory ?: "") }
    // Starts false even when a config is stored. Only a successful check sets it, and any field
    // edit clears it again.
    val canSave = remember { mutableStateOf(false) }
    val isTesting = remember { mutableStateOf(false) }
    // Three-valued: null means no result for the current form, and true or false is the outcome of
    // the last check. Null also hides the result card.
    val connectionResult = remember { mutableStateOf<Boolean?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showClearDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Click handlers are not suspend functions, so snackbars are shown by launching into this
    // scope.
    val scope = rememberCoroutineScope()

    // Save is enabled by host, username and password alone. The port and the check result play no
    // part, so Save works before any check has passed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = sftpSettingsTitle,
                navigationIcon = { IconButton(onClick = onBack, content = sftpSettingsBackIcon) },
                actions = {
                    TextButton(
                        onClick = {
                            // An empty or non-numeric port falls back to 22; an empty directory is
                            // stored as null. The password is passed beside the config, and the
                            // path is always "/".
                            configManager.saveConfig(
                                SFTPConfig(host.value, port.value.toIntOrNull() ?: 22, username.value, "/", savedDirectory.value.ifEmpty { null }),
                                password.value
                            )
                            scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.upload_complete)) }
                            onSaved()
                        },
                        enabled = host.value.isNotEmpty() && username.value.isNotEmpty() && password.value.isNotEmpty(),
                        content = sftpSettingsSaveLabel
                    )
                },
                windowInsets = WindowInsets(0)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Every field receives the same canSave and connectionResult, so one keystroke in any
            // of the four invalidates a passed check.
            Card {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Host uses the URI keyboard and port the numeric one. Neither keyboard stops
                    // other characters from being entered, so port text such as "22a" is still
                    // possible and maps to 22.
                    SftpField(canSave, connectionResult, host, sftpSettingsHostLabel, sftpSettingsHostPlaceholder, KeyboardType.Uri)
                    SftpField(canSave, connectionResult, port, sftpSettingsPortLabel, sftpSettingsPortPlaceholder, KeyboardType.Number)
                    SftpField(canSave, connectionResult, username, sftpSettingsUsernameLabel)
                    // KeyboardType.Password is what makes SftpField mask the text with
                    // PasswordVisualTransformation.
                    SftpField(canSave, connectionResult, password, sftpSettingsPasswordLabel, keyboardType = KeyboardType.Password)
                }
            }
            Card {
                // SFTPDirectoryRowContent returns a content lambda that is invoked here with the
                // Card's ColumnScope. It receives every form state so that its button can start
                // the check.
                SFTPDirectoryRowContent(
                    scope, sftpManager, configManager, onNavigateToPicker, context, savedDirectory, snackbarHostState,
                    isTesting, connectionResult, errorMessage, canSave, host, port, username, password
                )(this)
            }
            // The result card appears once a check has finished and disappears again on the next
            // edit, because the edit sets connectionResult back to null.
            if (connectionResult.value != null) {
                Card { SFTPConnectionResultContent(connectionResult, errorMessage)(this) }
            }
            // The card receives only showClearDialog; the dialog itself is composed below the
            // Scaffold.
            Card { SFTPClearConfigContent(showClearDialog)(this) }
        }
    }

    // Composed outside the Scaffold and shown for as long as the flag stays true. Dismissing it or
    // pressing Cancel only resets the flag.
    if (showClearDialog.value) {
        // Evaluated on each recomposition while the dialog is open, so the confirm button gets a
        // current answer on whether the SFTP destination is in use.
        val isUsedInAutoTransfer = autoTransferRuleManager.isDestinationUsed(AutoTransferDestinationType.SFTP)
        AlertDialog(
            onDismissRequest = { showClearDialog.value = false },
            title = sftpSettingsClearConfirmTitle,
            text = { Text(stringResource(R.string.clear_config_confirm_msg_sftp)) },
            confirmButton = {
                SFTPSettingsScreenLambda8(
                    isUsedInAutoTransfer, autoTransferRuleManager, configManager, scope, context, host, port, username,
                    password, savedDirectory, canSave, connectionResult, showClearDialog, snackbarHostState
                )()
            },
            dismissButton = { TextButton(onClick = { showClearDialog.value = false }, content = sftpSettingsCancelLabel) }
        )
    }
}

/**
 * A RowScope extension so the clear button's content can sit inside a button's row; it returns
 * whatever sftpSettingsClearButtonContent emits.
 */
@Composable
internal fun RowScope.SFTPClearConfigButtonContent() = sftpSettingsClearButtonContent()

/** One field of the form; every edit invalidates the last check. */
@Composable
private fun SftpField(
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    state: MutableState<String>,
    label: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
) = OutlinedTextField(
    value = state.value,
    onValueChange = {
        state.value = it
        canSave.value = false
        connectionResult.value = null
    },
    modifier = Modifier.fillMaxWidth(),
    label = label,
    placeholder = placeholder,
    visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
    singleLine = true,
    shape = MaterialTheme.shapes.small
)

/** Spinner while the check runs, else the folder icon. */
@Composable
internal fun SFTPDirectoryButtonContent(isTesting: MutableState<Boolean>) {
    // isTesting is set and cleared by runSFTPDirectoryCheck, so the icon is swapped for a 20 dp
    // spinner while the network test runs.
    if (isTesting.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    } else {
        Icon(Icons.Default.Folder, contentDescription = stringResource(R.string.browse))
    }
}

/**
 * Checks the entered SFTP settings; on success saves them and opens the directory picker,
 * otherwise shows the error.
 */
internal suspend fun runSFTPDirectoryCheck(
    sftpManager: SFTPManager,
    configManager: SFTPConfigManager,
    onShowDirectoryPicker: () -> Unit,
    context: Context,
    snackbarHostState: SnackbarHostState,
    isTesting: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    errorMessage: MutableState<String?>,
    canSave: MutableState<Boolean>,
    host: MutableState<String>,
    port: MutableState<String>,
    username: MutableState<String>,
    savedDirectory: MutableState<String>,
    password: MutableState<String>,
) {
    // The order of these resets matters: the spinner shows, the old result card goes away and an
    // earlier success stops counting before the network call starts.
    isTesting.value = true
    connectionResult.value = null
    errorMessage.value = null
    canSave.value = false
    // Uses the same mapping as Save. Port "2222" becomes 2222, while "" or "22a" becomes 22; an
    // empty directory becomes null and the path is "/".
    val config = SFTPConfig(host.value, port.value.toIntOrNull() ?: 22, username.value, "/", savedDirectory.value.ifEmpty { null })
    // Suspends until the test ends. The password is passed beside the config, as with saveConfig,
    // and the returned Result carries any failure as an exception.
    val result = sftpManager.testConnection(config, password.value)
    // Cleared before the outcome is recorded, so the spinner stops on both the success and the
    // failure path.
    isTesting.value = false
    connectionResult.value = result.isSuccess
    // On success the exact config that was tested is stored, and the picker is opened only after
    // it has been saved.
    if (result.isSuccess) {
        canSave.value = true
        configManager.saveConfig(config, password.value)
        onShowDirectoryPicker()
    } else {
        // The detail comes from exceptionOrNull()?.message, so an exception without a message
        // shows the text null after the colon.
        errorMessage.value = "${context.getString(R.string.connection_failed)}: ${result.exceptionOrNull()?.message}"
        // showSnackbar suspends until the snackbar is dismissed or times out, so this function
        // returns only after that.
        snackbarHostState.showSnackbar(context.getString(R.string.connection_failed))
    }
}
