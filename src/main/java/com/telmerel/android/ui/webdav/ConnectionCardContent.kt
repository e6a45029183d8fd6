/*
 * Shows a read-only remote directory field next to a button that runs a connection test in the
 * caller's coroutine scope. All state comes in as caller-owned MutableState holders and is passed
 * on unchanged to testWebDAVConnection, together with the directory picker callback, so the test
 * reports through the same holders the caller reads. The button reads isTesting, serverURL,
 * username and password on each recomposition, so edits made elsewhere enable or disable it at
 * once.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The ColumnScope receiver means this can only be called inside a Column; each MutableState
 * parameter belongs to the caller, so writes here or in the test reach every other composable
 * holding it.
 */
@Composable
internal fun ColumnScope.ConnectionCardContent(
    scope: CoroutineScope,
    webdavManager: WebDAVManager,
    configManager: WebDAVConfigManager,
    onShowDirectoryPicker: () -> Unit,
    context: Context,
    savedDirectory: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    isTesting: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>,
    errorMessage: MutableState<String?>,
    canSave: MutableState<Boolean>,
    serverURL: MutableState<String>,
    port: MutableState<String>,
    username: MutableState<String>,
    path: MutableState<String>,
    useSSL: MutableState<Boolean>,
    password: MutableState<String>,
) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because readOnly blocks typing, the shown value changes only when savedDirectory is set
        // elsewhere; weight(1f) gives the field the width the button leaves.
        OutlinedTextField(
            value = savedDirectory.value,
            onValueChange = { savedDirectory.value = it },
            modifier = Modifier.weight(1f),
            readOnly = true,
            label = { Text(stringResource(R.string.remote_directory)) },
            placeholder = { Text(stringResource(R.string.select_directory)) },
            singleLine = true,
            shape = MaterialTheme.shapes.small
        )
        Button(
            onClick = {
                scope.launch {
                    // Launched in the caller's scope, so the test keeps running across
                    // recompositions and is cancelled only with that scope; every holder is handed
                    // over so the test can write its progress and outcome.
                    testWebDAVConnection(
                        webdavManager, configManager, onShowDirectoryPicker, context, snackbarHostState,
                        isTesting, connectionResult, errorMessage, canSave, serverURL, port, username, path,
                        useSSL, savedDirectory, password
                    )
                }
            },
            // Browsing needs a server, a user name and a password, and no test running
            enabled = !isTesting.value && serverURL.value.length > 0 && username.value.length > 0 && password.value.length > 0
        ) {
            // While isTesting is true, the spinner replaces the folder icon and the enabled check
            // above also blocks a second click.
            if (isTesting.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Icon(Icons.Default.Folder, contentDescription = stringResource(R.string.browse))
            }
        }
    }
}
