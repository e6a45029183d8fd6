/*
 * Saves the WebDAV form by reading each MutableState once and building a WebDAVConfig with the
 * fixed root path "/". The password goes to saveConfig separately from the config, then a snackbar
 * is shown and onSaved is called.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.telmerel.android.R
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.model.WebDAVConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun WebDAVSettingsScreen14SaveAction(
    configManager: WebDAVConfigManager,
    scope: CoroutineScope,
    context: Context,
    onSaved: () -> Unit,
    serverURL: MutableState<String>,
    port: MutableState<String>,
    username: MutableState<String>,
    useSSL: MutableState<Boolean>,
    savedDirectory: MutableState<String>,
    password: MutableState<String>,
    snackbarHostState: SnackbarHostState
) {
    // For example, port "8443" gives 8443 while "abc" or "" gives 5005, and an empty saved
    // directory is stored as null.
    configManager.saveConfig(
        WebDAVConfig(
            serverURL.value,
            // Falls back to port 5005 when the entry is not a number
            port.value.toIntOrNull() ?: 5005,
            username.value,
            "/",
            useSSL.value,
            savedDirectory.value.ifEmpty { null },
        ),
        password.value
    )
    // showSnackbar suspends, so it runs in a new coroutine in scope, and onSaved below is called
    // at once without waiting for the snackbar to close.
    scope.launch {
        snackbarHostState.showSnackbar(
            context.getString(R.string.upload_complete)
        )
    }
    onSaved()
}
