/*
 * Asks the server for its shares using the form's server, user, port and password. If the server
 * returns exactly one share, its name goes straight into the share path. If it returns several,
 * the list goes to a selection dialog. Progress, result and error states are reset at the start,
 * so the screen reflects only the latest attempt.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.telmerel.android.R
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager

class ListSharesLambda(
    private val keyboardController: SoftwareKeyboardController?,
    private val smbManager: SMBManager,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val isTesting: MutableState<Boolean>,
    private val connectionResult: MutableState<Boolean?>,
    private val errorMessage: MutableState<String?>,
    private val serverIP: MutableState<String>,
    private val username: MutableState<String>,
    private val port: MutableState<String>,
    private val password: MutableState<String>,
    private val sharePath: MutableState<String>,
    private val availableShares: MutableState<List<String>>,
    private val showShareSelectionDialog: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        isTesting.value = true
        
        connectionResult.value = null
        
        errorMessage.value = null
        
        keyboardController?.hide()
        
        // The share path is left empty because no share has been chosen yet. An unparsable port
        // falls back to 445.
        val config = SMBConfig(
            serverIP = serverIP.value,
            username = username.value,
            sharePath = "",
            port = port.value.toIntOrNull() ?: 445
        )
        
        val shares = smbManager.listShares(config, password.value)
        
        // An empty list is reported as a connection failure, so a server that answers with no
        // shares shows the same error.
        if (shares.isEmpty()) {
            errorMessage.value = context.getString(R.string.connection_failed)
            connectionResult.value = false
        } else {
            // For example, if the server returns ["docs"], sharePath becomes "docs" and no dialog
            // opens.
            if (shares.size == 1) {
                sharePath.value = shares.first()
                snackbarHostState.showSnackbar(context.getString(R.string.found_share, sharePath.value))
            } else {
                availableShares.value = shares
                showShareSelectionDialog.value = true
            }
            
            connectionResult.value = true
        }
        
        isTesting.value = false
    }
}
