/*
 * Builds the WebDAV settings form with the same pattern as the SFTP screen. Form values, the check
 * status and the dialog flag live in remembered MutableState objects that are shared with the card
 * helpers, the top bar from WebDAVSettingsScreen14 and the clear dialog's confirm button. Each of
 * these edits the state this screen renders. Beyond the SFTP fields, it keeps path and useSSL, and
 * it reuses SFTPClearConfigContent with a WebDAV description.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.ui.sftp.SFTPClearConfigContent
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRuleManager
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager

/**
 * WebDAV settings: server, port, user, password and SSL, then the test, which saves the settings
 * and opens the folder picker. Save stores the form as it stands.
 */
@Composable
fun WebDAVSettingsScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onNavigateToPicker: () -> Unit,
    context: Context = LocalContext.current,
    configManager: WebDAVConfigManager = remember { WebDAVConfigManager(context) },
    webdavManager: WebDAVManager = remember { WebDAVManager() },
    autoTransferRuleManager: AutoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) },
) {
    // Read once for as long as the screen stays composed. When it is null, every field starts
    // empty, path starts at "/" and SSL starts off.
    val saved = remember { configManager.getConfig() }
    val serverURL = remember { mutableStateOf(saved?.serverURL ?: "") }
    val port = remember { mutableStateOf(saved?.port?.toString() ?: "") }
    val username = remember { mutableStateOf(saved?.username ?: "") }
    // Read only when a config exists; a stored config without a password gives an empty field.
    val password = remember { mutableStateOf(if (saved != null) configManager.getPassword() ?: "" else "") }
    // path has no field in the form card. It reaches the connection card and the confirm button
    // only as state.
    val path = remember { mutableStateOf(saved?.path ?: "/") }
    val useSSL = remember { mutableStateOf(saved?.useSSL ?: false) }
    val savedDirectory = remember { mutableStateOf(saved?.savedDirectory ?: "") }
    // Starts false even for a stored config; only a passed test can set it, and edits clear it.
    val canSave = remember { mutableStateOf(false) }
    val isTesting = remember { mutableStateOf(false) }
    // null hides the result card; true or false holds the outcome of the last test.
    val connectionResult = remember { mutableStateOf<Boolean?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showClearDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Both are read from the composition here and handed to the form card together with the
    // fields.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The top bar is the lambda returned by WebDAVSettingsScreen14. It gets the form state except
    // path, canSave and connectionResult.
    Scaffold(
        topBar = WebDAVSettingsScreen14(
            onBack, configManager, scope, context, onSaved, serverURL, port, username, useSSL, savedDirectory,
            password, snackbarHostState
        ),
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The form card receives canSave and connectionResult along with the fields.
            Card { WebDAVSettingsCardContent(keyboardController, focusManager, serverURL, canSave, connectionResult, port, username, password) }
            // The SSL card gets the same two states, so toggling SSL is handled alongside the form
            // fields.
            Card { SslToggleCardContent(useSSL, canSave, connectionResult) }
            Card {
                // Unlike the top bar, the connection card also receives path and the test flags,
                // so the test uses the full form.
                ConnectionCardContent(
                    scope, webdavManager, configManager, onNavigateToPicker, context, savedDirectory, snackbarHostState,
                    isTesting, connectionResult, errorMessage, canSave, serverURL, port, username, path, useSSL, password
                )
            }
            // Shown only after a test has produced a result.
            if (connectionResult.value != null) {
                Card { ConnectionResultCardContent(connectionResult, errorMessage) }
            }
            // The SFTP clear card is reused here. Passing the WebDAV description resource selects
            // its text, and the returned content runs in this Card's ColumnScope.
            Card { SFTPClearConfigContent(showClearDialog, R.string.clear_config_desc_webdav)(this) }
        }
    }

    // Composed outside the Scaffold while the flag is true; Cancel and dismissing the dialog only
    // reset the flag.
    if (showClearDialog.value) {
        // Checked against the WEBDAV destination type and recomputed on each recomposition of the
        // open dialog.
        val isUsedInAutoTransfer = autoTransferRuleManager.isDestinationUsed(AutoTransferDestinationType.WEBDAV)
        AlertDialog(
            onDismissRequest = { showClearDialog.value = false },
            title = { Text(stringResource(R.string.clear_config_confirm_title)) },
            text = { Text(stringResource(R.string.clear_config_confirm_msg_webdav)) },
            confirmButton = {
                WebDAVSettingsScreenLambda8(
                    isUsedInAutoTransfer, autoTransferRuleManager, configManager, scope, context, serverURL, port, username,
                    password, path, savedDirectory, canSave, connectionResult, showClearDialog, snackbarHostState
                )()
            },
            dismissButton = { TextButton(onClick = { showClearDialog.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
