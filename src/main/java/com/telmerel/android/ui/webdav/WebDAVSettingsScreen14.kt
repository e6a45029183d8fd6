/*
 * Builds the settings screen's top app bar as a composable lambda: a title, a back button from
 * WebDAVSettingsScreen14Content and a save action. The save button hands every shared form state
 * and the snackbar host to WebDAVSettingsScreen14SaveAction, which stores the config and reports
 * back through onSaved. The button reads the MutableState values during composition, so it
 * recomposes and switches enabled on or off as the user types.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.WebDAVConfigManager
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is required because TopAppBar is an experimental Material 3 API; the zero window
 * insets below stop the bar from adding system-bar padding of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun WebDAVSettingsScreen14(
    onBack: () -> Unit,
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
): @Composable () -> Unit = {
    TopAppBar(
        title = { Text(stringResource(R.string.webdav_settings)) },
        navigationIcon = WebDAVSettingsScreen14Content(onBack),
        actions = {
            // Saving needs a server, a user name and a password
            TextButton(
                onClick = {
                    WebDAVSettingsScreen14SaveAction(
                        configManager = configManager,
                        scope = scope,
                        context = context,
                        onSaved = onSaved,
                        serverURL = serverURL,
                        port = port,
                        username = username,
                        useSSL = useSSL,
                        savedDirectory = savedDirectory,
                        password = password,
                        snackbarHostState = snackbarHostState
                    )
                },
                enabled = serverURL.value.isNotEmpty() &&
                    username.value.isNotEmpty() &&
                    password.value.isNotEmpty()
            ) {
                // Port and saved directory are not checked before saving, because the save action
                // replaces an empty or non-numeric port with 5005 and an empty directory with
                // null.
                Text(stringResource(R.string.save))
            }
        },
        windowInsets = WindowInsets(0, 0, 0, 0)
    )
}
