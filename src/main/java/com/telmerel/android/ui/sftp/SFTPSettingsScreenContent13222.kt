/*
 * Draws one row with an editable remote-directory text field and a button that starts
 * runSFTPDirectoryCheck. Every piece of screen state comes in as a MutableState holder passed to
 * the constructor. The field therefore writes straight into `savedDirectory$delegate`, and the
 * button reads `isTesting$delegate` and the credential holders. On click, all holders go to
 * runSFTPDirectoryCheck inside the supplied scope, so anything it writes to them is seen by every
 * composable that reads the same holders.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Card content: remote directory field with the button that checks the connection
internal class SFTPDirectoryRowContent(val scope: CoroutineScope, val sftpManager: SFTPManager, val configManager: SFTPConfigManager, val onShowDirectoryPicker: () -> Unit, val context: Context, val `savedDirectory$delegate`: MutableState<String>, val snackbarHostState: SnackbarHostState, val `isTesting$delegate`: MutableState<Boolean>, val `connectionResult$delegate`: MutableState<Boolean?>, val `errorMessage$delegate`: MutableState<String?>, val `canSave$delegate`: MutableState<Boolean>, val `host$delegate`: MutableState<String>, val `port$delegate`: MutableState<String>, val `username$delegate`: MutableState<String>, val `password$delegate`: MutableState<String>) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both value and onValueChange go through `savedDirectory$delegate`, so each keystroke
            // is stored in the shared state and then shown on recomposition. Nothing trims or
            // checks the text here. weight(1f) comes from the Row receiver and gives the field
            // whatever width the button leaves.
            OutlinedTextField(
                value = `savedDirectory$delegate`.value,
                onValueChange = { `savedDirectory$delegate`.value = it },
                modifier = Modifier.weight(1f),
                label = sftpSettingsDirectoryLabel,
                placeholder = sftpSettingsDirectoryPlaceholder,
                singleLine = true,
                shape = MaterialTheme.shapes.small
            )
            // The enable test checks only that the strings are not empty. For example, a host of "
            // " counts as filled in, and `port$delegate` is not looked at, so an empty port leaves
            // the button enabled. Each click launches a new coroutine in scope.
            Button(
                onClick = {
                    scope.launch {
                        // The arguments are positional. `savedDirectory$delegate` comes before
                        // `password$delegate` here, unlike the constructor order, so any change
                        // must keep matching runSFTPDirectoryCheck's parameter list.
                        runSFTPDirectoryCheck(sftpManager, configManager, onShowDirectoryPicker, context, snackbarHostState, `isTesting$delegate`, `connectionResult$delegate`, `errorMessage$delegate`, `canSave$delegate`, `host$delegate`, `port$delegate`, `username$delegate`, `savedDirectory$delegate`, `password$delegate`)
                    }
                },
                // Enabled only when not already testing and all credentials are filled in
                enabled = !`isTesting$delegate`.value
                        && `host$delegate`.value.length > 0
                        && `username$delegate`.value.length > 0
                        && `password$delegate`.value.length > 0
            ) {
                // The button's content gets only the testing flag, so that is the only state its
                // look can depend on.
                SFTPDirectoryButtonContent(`isTesting$delegate`)
            }
        }
    }
}
