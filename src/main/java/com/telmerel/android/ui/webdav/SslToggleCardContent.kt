/*
 * Shows a labelled switch bound to useSSL. Every toggle also sets canSave to false and clears
 * connectionResult to null, so saving stays blocked and the last outcome is dropped until a new
 * test writes them again.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

@Composable
internal fun ColumnScope.SslToggleCardContent(
    useSSL: MutableState<Boolean>,
    canSave: MutableState<Boolean>,
    connectionResult: MutableState<Boolean?>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label fill the full-width row, which pushes the switch to its end
        // edge.
        Text(
            text = stringResource(R.string.use_ssl),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        Switch(
            checked = useSSL.value,
            onCheckedChange = {
                useSSL.value = it
                // A changed setting invalidates the last connection test
                canSave.value = false
                connectionResult.value = null
            }
        )
    }
}
