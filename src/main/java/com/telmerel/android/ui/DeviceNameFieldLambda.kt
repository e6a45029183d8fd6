/*
 * Renders the body of the device-rename dialog: a small description in the variant surface color,
 * 16 dp of space, then a full-width single-line text field. The field keeps no text of its own; it
 * shows deviceNameInput and writes each edit straight back, so the rename dialog's confirm button,
 * given the same state, reads the latest untrimmed input.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal class DeviceNameFieldLambda(
    private val deviceNameInput: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column(Modifier) {
            Text(
                text = stringResource(R.string.device_name_save_restart_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(16.dp))
            // The field is controlled: it shows only what deviceNameInput holds, so typed
            // characters would not appear unless onValueChange stored them there.
            TextField(
                value = deviceNameInput.value,
                onValueChange = { deviceNameInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { DeviceNameLabel() },
                singleLine = true
            )
        }
    }
}
