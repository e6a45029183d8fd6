/*
 * Shows the outcome of the last connection test as an icon followed by text, read from
 * `connectionResult$delegate` and `errorMessage$delegate`. Only the value true counts as success,
 * so false and null both get the failure icon, colour and text. On success the text is a fixed
 * string resource. On failure the stored error message is preferred, and
 * R.string.connection_failed is used when it is null. Because both holders are read during
 * composition, the row redraws whenever either one changes.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.Arrangement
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

// Card content: result of the last connection test
internal class SFTPConnectionResultContent(val `connectionResult$delegate`: MutableState<Boolean?>, val `errorMessage$delegate`: MutableState<String?>) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // text beside it. The same two ARGB colours are picked here and for the text, so a
            // change to one must be repeated in the other.
            Icon(
                imageVector = if (`connectionResult$delegate`.value == true) Icons.Default.CheckCircle else Icons.Default.Error,
                contentDescription = null,
                tint = if (`connectionResult$delegate`.value == true) Color(0xFF4CAF50) else Color(0xFFF44336)
            )
            Spacer(Modifier.width(12.dp))
            // The nullable Boolean is compared with == true. Example: a result of null with an
            // error message of "Timeout" shows "Timeout" in the failure colour.
            val text: String = if (`connectionResult$delegate`.value == true) {
                stringResource(R.string.connection_successful)
            } else {
                `errorMessage$delegate`.value ?: stringResource(R.string.connection_failed)
            }
            Text(
                text = text,
                color = if (`connectionResult$delegate`.value == true) Color(0xFF4CAF50) else Color(0xFFF44336),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
