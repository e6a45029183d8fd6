/*
 * Shows the outcome of the last connection test as an icon and a message, green for success and
 * red otherwise. Only connectionResult == true counts as success, so both false and null take the
 * failure branch and the caller must decide when to show this card. The failure text uses
 * errorMessage when it is non-null and falls back to the generic failure string.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

@Composable
internal fun ColumnScope.ConnectionResultCardContent(
    connectionResult: MutableState<Boolean?>,
    errorMessage: MutableState<String?>
) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no content description, screen readers get only the text beside the icon.
        Icon(
            imageVector = if (connectionResult.value == true) Icons.Default.CheckCircle else Icons.Default.Error,
            contentDescription = null,
            tint = if (connectionResult.value == true) Color(0xFF4CAF50) else Color(0xFFF44336)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = if (connectionResult.value == true) {
                stringResource(R.string.connection_successful)
            } else {
                // Only null falls back to the generic string; an empty errorMessage is shown as an
                // empty line.
                errorMessage.value ?: stringResource(R.string.connection_failed)
            },
            color = if (connectionResult.value == true) Color(0xFF4CAF50) else Color(0xFFF44336),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
