/*
 * Builds the Compose settings screen for an SMB server connection: a form of server, port,
 * username, password, share and target-directory fields backed by MutableState values created in
 * SMBSettingsScreen. Those state holders are passed by reference into small wrapper classes whose
 * invoke methods draw the top bar, the Save action and the connection fields, so every part reads
 * and writes the same state. Saving builds an SMBConfig from the current values and hands it, with
 * the password, to SMBConfigManager. The share-search and browse buttons launch work on the
 * screen's coroutine scope. Two AlertDialogs, one for clearing the config and one for choosing a
 * share, appear while their boolean flags are true.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import com.telmerel.android.network.SMBManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.ui.sftp.SFTPClearConfigContent
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.model.SMBConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps the back arrow so the top bar can draw it with only the onBack callback; a click calls
 * onBack and does nothing else.
 */
private class BackNavigationLambda(
    private val onBack: () -> Unit
) {
    @Composable
    fun invoke(): Unit {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}

/**
 * Holds every state holder and dependency the top bar needs and forwards them unchanged to
 * TopBarSaveLambda, which is why its parameters match that class plus onBack.
 */
private class SettingsScaffoldLambda(
    private val onBack: () -> Unit,
    private val configManager: SMBConfigManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onSaved: () -> Unit,
    private val serverIP: MutableState<String>,
    private val username: MutableState<String>,
    private val sharePath: MutableState<String>,
    private val port: MutableState<String>,
    private val savedDirectory: MutableState<String>,
    private val password: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun invoke(): Unit {
        // WindowInsets(0) makes the bar take no padding of its own for system window insets.
        TopAppBar(
            title = { Text("SMB Settings") },
            navigationIcon = { BackNavigationLambda(onBack).invoke() },
            actions = {
                TopBarSaveLambda(
                    configManager, scope, context, onSaved, serverIP, username, sharePath, port,
                    savedDirectory, password, snackbarHostState
                ).invoke()
            },
            windowInsets = WindowInsets(0)
        )
    }
}

/**
 * Draws the Save action and performs the save; it reads the same MutableState objects the form
 * edits, so its enabled state follows every keystroke.
 */
private class TopBarSaveLambda(
    private val configManager: SMBConfigManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onSaved: () -> Unit,
    private val serverIP: MutableState<String>,
    private val username: MutableState<String>,
    private val sharePath: MutableState<String>,
    private val port: MutableState<String>,
    private val savedDirectory: MutableState<String>,
    private val password: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    fun invoke(): Unit {
        // The click handler is remembered and keyed only on the non-state dependencies; the
        // MutableState holders are captured by reference, so the remembered lambda still reads the
        // current field values at click time without being rebuilt.
        val onSave = remember<Function0<Unit>>(configManager, scope, context, onSaved) {
            { TopBarSaveLambda.onSaveClicked(configManager, scope, onSaved, serverIP, username, sharePath, port, savedDirectory, password, snackbarHostState, context) }
        }
        // Port and directory are not required here because an empty port is replaced at save time
        // and an empty directory becomes null. Example: server, username and password filled but
        // share blank gives false, and Save is disabled.
        val canSave = serverIP.value.length > 0 && username.value.length > 0 && password.value.length > 0 && sharePath.value.length > 0
        TextButton(
            onClick = onSave,
            enabled = canSave
        ) {
            Text("Save")
        }
    }

    internal companion object {
        /**
         * The config is saved synchronously, then the snackbar is queued on scope, then onSaved is
         * called at once, so onSaved does not wait for the snackbar. Example: port text "139"
         * saves 139, while "" or "4a5" saves 445, and directory text "" saves null.
         */
        private fun onSaveClicked(
            configManager: SMBConfigManager,
            scope: CoroutineScope,
            onSaved: () -> Unit,
            serverIP: MutableState<String>,
            username: MutableState<String>,
            sharePath: MutableState<String>,
            port: MutableState<String>,
            savedDirectory: MutableState<String>,
            password: MutableState<String>,
            snackbarHostState: SnackbarHostState,
            context: Context,
        ): Unit {
            // Port falls back to 445 when not a number; an empty directory is stored as null
            val config = SMBConfig(
                serverIP.value,
                username.value,
                sharePath.value,
                port.value.toIntOrNull() ?: 445,
                savedDirectory.value.ifEmpty { null }
            )
            // The password is passed alongside the config rather than as one of the values used to
            // build it.
            configManager.saveConfig(config, password.value)
            scope.launch {
                snackbarHostState.showSnackbar(context.getString(R.string.upload_complete))
            }
            onSaved()
        }

    }
}

/**
 * Draws the four connection fields. Each onValueChange stores the new text, sets canSave to false
 * and sets connectionResult to null, which removes the result card in SMBSettingsScreen.
 */
private class ConnectionFieldsLambda(
    private val serverIP: MutableState<String>,
    private val canSave: MutableState<Boolean>,
    private val connectionResult: MutableState<Boolean?>,
    private val port: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
) {
    @Composable
    fun invoke(): Unit {
        // Every edit invalidates the last connection test
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = serverIP.value,
                onValueChange = {
                    serverIP.value = it
                    canSave.value = false
                    connectionResult.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("SMB Server Address") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                singleLine = true,
                shape = MaterialTheme.shapes.small
            )
            // The field is free text with only a numeric keyboard hint, so non-digit input can
            // still arrive; toIntOrNull deals with it at save time.
            OutlinedTextField(
                value = port.value,
                onValueChange = {
                    port.value = it
                    canSave.value = false
                    connectionResult.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Port") },
                placeholder = { Text("445") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                singleLine = true,
                shape = MaterialTheme.shapes.small
            )
            OutlinedTextField(
                value = username.value,
                onValueChange = {
                    username.value = it
                    canSave.value = false
                    connectionResult.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Username") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                singleLine = true,
                shape = MaterialTheme.shapes.small
            )
            // ImeAction.Done ends the field chain; no keyboard action handler is attached here.
            OutlinedTextField(
                value = password.value,
                onValueChange = {
                    password.value = it
                    canSave.value = false
                    connectionResult.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                singleLine = true,
                shape = MaterialTheme.shapes.small
            )
        }
    }
}

/**
 * SMB settings: server fields, share lookup, then connect-and-save, which opens the directory
 * picker.
 */
@Composable
fun SMBSettingsScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onNavigateToPicker: () -> Unit,
    context: Context = LocalContext.current,
    configManager: SMBConfigManager = remember { SMBConfigManager(context) },
    smbManager: SMBManager = remember { SMBManager() },
    autoTransferRuleManager: AutoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) },
) {
    // The stored config is read once, when the screen first enters composition; the fields below
    // copy from it only at that moment, so later changes in storage do not refresh them.
    val saved = remember { configManager.getConfig() }
    val serverIP = remember { mutableStateOf(saved?.serverIP ?: "") }
    // A saved port becomes its decimal text. With no saved config the field starts empty, and a
    // save would then use 445.
    val port = remember { mutableStateOf(saved?.port?.toString() ?: "") }
    val username = remember { mutableStateOf(saved?.username ?: "") }
    // The password is fetched only when a config exists, and a null password also becomes empty
    // text.
    val password = remember { mutableStateOf(if (saved != null) configManager.getPassword() ?: "" else "") }
    val sharePath = remember { mutableStateOf(saved?.sharePath ?: "") }
    val savedDirectory = remember { mutableStateOf(saved?.savedDirectory ?: "") }
    // canSave, isTesting, connectionResult and errorMessage start cleared each time the screen
    // enters composition, so no earlier test result is shown.
    val canSave = remember { mutableStateOf(false) }
    val isTesting = remember { mutableStateOf(false) }
    // null means untested, true a passed check and false a failed one; the result card below is
    // drawn only when the value is non-null.
    val connectionResult = remember { mutableStateOf<Boolean?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val availableShares = remember { mutableStateOf<List<String>>(emptyList()) }
    val showShareSelectionDialog = remember { mutableStateOf(false) }
    val showClearDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // This is recomputed on every recomposition from state reads. It disables both the search and
    // the browse buttons while a test runs or while server, username or password is empty; share
    // and port are not checked here.
    val canTest = !isTesting.value && serverIP.value.isNotEmpty() && username.value.isNotEmpty() && password.value.isNotEmpty()

    Scaffold(
        topBar = {
            SettingsScaffoldLambda(
                onBack, configManager, scope, context, onSaved, serverIP, username, sharePath, port,
                savedDirectory, password, snackbarHostState
            ).invoke()
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The connection fields share this screen's state objects, so their edits reach the
            // Save button and canTest without extra callbacks.
            Card { ConnectionFieldsLambda(serverIP, canSave, connectionResult, port, username, password).invoke() }
            Card {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Editing the share name resets the test state in the same way as the
                        // connection fields.
                        OutlinedTextField(
                            value = sharePath.value,
                            onValueChange = {
                                sharePath.value = it
                                canSave.value = false
                                connectionResult.value = null
                            },
                            modifier = Modifier.weight(1f),
                            label = { Text(stringResource(R.string.share_name)) },
                            placeholder = { Text("e.g. public") },
                            singleLine = true
                        )
                        IconButton(
                            onClick = {
                                scope.launch {
                                    // This runs in the scope from rememberCoroutineScope, so it is
                                    // cancelled if the screen leaves composition. It is given
                                    // availableShares and showShareSelectionDialog, which feed the
                                    // share dialog further down.
                                    ListSharesLambda(
                                        keyboardController, smbManager, snackbarHostState, context, isTesting,
                                        connectionResult, errorMessage, serverIP, username, port, password,
                                        sharePath, availableShares, showShareSelectionDialog
                                    ).invoke()
                                }
                            },
                            enabled = canTest
                        ) {
                            Icon(Icons.Default.Search, stringResource(R.string.list_shares))
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The field is read-only, so its text changes only through code that
                        // writes savedDirectory, never by typing.
                        OutlinedTextField(
                            value = savedDirectory.value,
                            onValueChange = { savedDirectory.value = it },
                            modifier = Modifier.weight(1f),
                            label = { Text(stringResource(R.string.target_directory)) },
                            placeholder = { Text(stringResource(R.string.dlna_automatic)) },
                            readOnly = true,
                            singleLine = true
                        )
                        IconButton(
                            onClick = {
                                scope.launch {
                                    // An empty share name short-circuits before any connection:
                                    // only EnterShareNameLambda runs and ConnectAndSaveLambda is
                                    // skipped.
                                    if (sharePath.value.isEmpty()) {
                                        EnterShareNameLambda(snackbarHostState, context).invoke()
                                    } else {
                                        ConnectAndSaveLambda(
                                            smbManager, configManager, onNavigateToPicker, context, snackbarHostState,
                                            isTesting, serverIP, username, sharePath, port, savedDirectory, password,
                                            connectionResult, errorMessage
                                        ).invoke()
                                    }
                                }
                            },
                            enabled = canTest
                        ) {
                            BrowseButtonLambda(isTesting).invoke()
                        }
                    }
                }
            }
            // The card appears only after a test sets connectionResult; any field edit sets it
            // back to null and removes the card.
            if (connectionResult.value != null) {
                Card {
                    // Only true counts as success; the error message wins over the generic text.
                    val ok = connectionResult.value == true
                    // Both colours are packed ARGB Long values passed to Color(Long). The first
                    // marks success and the second failure, and the chosen one tints both the icon
                    // and the text.
                    val color = if (ok) Color(4283215696L) else Color(4294198070L)
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(if (ok) Icons.Default.CheckCircle else Icons.Default.Error, null, tint = color)
                        Text(
                            if (ok) stringResource(R.string.connection_successful)
                            else errorMessage.value ?: stringResource(R.string.connection_failed),
                            modifier = Modifier.padding(start = 12.dp),
                            color = color
                        )
                    }
                }
            }
            // SFTPClearConfigContent returns a function that takes the Card's ColumnScope
            // receiver, which is supplied here as this; it is given showClearDialog and the SMB
            // description string.
            Card { SFTPClearConfigContent(showClearDialog, R.string.clear_config_desc_smb)(this) }
        }
    }

    // The dialog sits outside the Scaffold content, and showClearDialog alone decides whether it
    // is shown.
    if (showClearDialog.value) {
        // This is queried again on each recomposition while the dialog is visible, then handed to
        // the confirm button together with the managers and state holders.
        val isUsedInAutoTransfer = autoTransferRuleManager.isDestinationUsed(AutoTransferDestinationType.SMB)
        AlertDialog(
            onDismissRequest = { showClearDialog.value = false },
            title = { Text(stringResource(R.string.clear_config_confirm_title)) },
            text = { Text(stringResource(R.string.clear_config_confirm_msg_smb)) },
            confirmButton = {
                SMBClearSettingsLambda(
                    isUsedInAutoTransfer, autoTransferRuleManager, configManager, scope, context, serverIP, username,
                    password, sharePath, savedDirectory, connectionResult, showClearDialog, snackbarHostState
                )()
            },
            dismissButton = { TextButton(onClick = { showClearDialog.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }

    // The dialog lists whatever availableShares holds. With an empty list it shows only the title
    // and the Cancel button, since confirmButton draws nothing.
    if (showShareSelectionDialog.value) {
        AlertDialog(
            onDismissRequest = { showShareSelectionDialog.value = false },
            title = { Text(stringResource(R.string.select_share)) },
            text = {
                Column {
                    availableShares.value.forEach { share ->
                        Text(
                            share,
                            modifier = Modifier.fillMaxWidth().clickable {
                                // Picking a share writes sharePath directly rather than through
                                // the text field's onValueChange, so canSave and connectionResult
                                // keep their current values.
                                sharePath.value = share
                                showShareSelectionDialog.value = false
                            }.padding(12.dp)
                        )
                    }
                }
            },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showShareSelectionDialog.value = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}
