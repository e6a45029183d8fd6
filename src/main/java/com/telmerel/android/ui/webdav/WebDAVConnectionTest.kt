/*
 * Runs one connection test for the WebDAV form and writes the outcome back into caller-owned
 * Compose state. It resets the flags, builds a WebDAVConfig from the field values, awaits
 * WebDAVManager.testConnection, and then either saves the config and opens the picker or fills in
 * the error text. Because it suspends, the caller must launch it from a coroutine. The settings
 * card clears the same canSave and connectionResult on every edit.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.telmerel.android.R
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.model.WebDAVConfig
import com.telmerel.android.network.WebDAVManager

/**
 * Tests the entered WebDAV settings; on success saves them and opens the directory picker,
 * otherwise shows the error.
 */
suspend fun testWebDAVConnection(
    webdavManager: WebDAVManager,
    configManager: WebDAVConfigManager,
    onShowDirectoryPicker: () -> Unit,
    context: Context,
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
    savedDirectory: MutableState<String>,
    password: MutableState<String>,
) {
    // Clear the old result and block saving before the network call, so a stale success or error
    // never shows while the test is running.
    isTesting.value = true
    connectionResult.value = null as Boolean?
    errorMessage.value = null as String?
    canSave.value = false
    // Port text that does not parse falls back to 5005, so "" or "abc" both give 5005. An empty
    // savedDirectory is passed as null rather than as "".
    val config: WebDAVConfig = WebDAVConfig(serverURL.value, (port.value.toIntOrNull() ?: 5005), username.value, path.value, useSSL.value, savedDirectory.value.let { if (it.length == 0) null else it })
    val result = webdavManager.testConnection(config, password.value)
    isTesting.value = false
    connectionResult.value = result.isSuccess
    if (result.isSuccess) {
        canSave.value = true
        // The config and password are saved only after a successful test, and the directory picker
        // opens only after that save call returns.
        configManager.saveConfig(config, password.value)
        onShowDirectoryPicker()
    } else {
        errorMessage.value = "${context.getString(R.string.connection_failed)}: ${result.exceptionOrNull()?.message}"
        // The snackbar shows only the localized prefix, while errorMessage also carries the
        // exception's message. In Material3, showSnackbar suspends until the snackbar is
        // dismissed, so this function returns only after that.
        snackbarHostState.showSnackbar(context.getString(R.string.connection_failed))
    }
}
