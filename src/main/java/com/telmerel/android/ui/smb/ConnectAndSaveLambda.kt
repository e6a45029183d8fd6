/*
 * Builds an SMB configuration from the form's state holders and tries to connect with it. On
 * success it saves the configuration with the password, opens the directory picker and records the
 * result. On failure it records the failure and error text and shows a snackbar. isTesting stays
 * raised during the attempt, so shared UI such as the browse button shows progress.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.telmerel.android.R
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager

class ConnectAndSaveLambda(
    private val smbManager: SMBManager,
    private val configManager: SMBConfigManager,
    private val onShowDirectoryPicker: () -> Unit,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val isTesting: MutableState<Boolean>,
    private val serverIP: MutableState<String>,
    private val username: MutableState<String>,
    private val sharePath: MutableState<String>,
    private val port: MutableState<String>,
    private val savedDirectory: MutableState<String>,
    private val password: MutableState<String>,
    private val connectionResult: MutableState<Boolean?>,
    private val errorMessage: MutableState<String?>
) {
    suspend operator fun invoke() {
        isTesting.value = true
        
        // An unparsable port falls back to 445, the standard SMB port, so "abc" or "" gives 445.
        // An empty saved directory becomes null.
        val config = SMBConfig(
            serverIP = serverIP.value,
            username = username.value,
            sharePath = sharePath.value,
            port = port.value.toIntOrNull() ?: 445,
            savedDirectory = savedDirectory.value.takeIf { it.isNotEmpty() }
        )
        
        val success = smbManager.connect(config, password.value)
        
        if (success) {
            // The configuration and password are saved only after connect reports success.
            configManager.saveConfig(config, password.value)
            onShowDirectoryPicker()
            connectionResult.value = true
        } else {
            connectionResult.value = false
            errorMessage.value = context.getString(R.string.connection_failed)
            isTesting.value = false
            snackbarHostState.showSnackbar(context.getString(R.string.connection_failed))
        }
        
        isTesting.value = false
    }
}
