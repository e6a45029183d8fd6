/*
 * Renders one IncomingMessage as a stateless card. Nothing is remembered here, and both buttons
 * only call back, so copying the text and removing the card are left to the caller, which decides
 * whether the card stays on screen after either tap.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.viewmodels.IncomingMessage

/**
 * Card at the top of the screen with a received text, its sender, and Copy and Close.
 */
@Composable
fun IncomingMessageOverlay(
    message: IncomingMessage,
    onCopy: () -> Unit,
    onClose: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The 8dp spacing applies between the title, the sender, the message and the button row,
        // while the 16dp padding separates them from the card edge.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = stringResource(R.string.incoming_msg_title), style = MaterialTheme.typography.titleMedium)
            Text(text = message.senderName, style = MaterialTheme.typography.labelMedium)
            // No line limit is set, so a long message makes the card grow downward instead of
            // being cut off.
            Text(text = message.text, style = MaterialTheme.typography.bodyLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onCopy) {
                    // The icon has no content description because the label right after it
                    // already names the action.
                    Icon(Icons.Filled.ContentCopy, null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.incoming_msg_copy))
                }
                // Close is outlined, so Copy, the filled button, is the more prominent action;
                // both use the same icon, 8dp gap and label layout.
                OutlinedButton(onClick = onClose) {
                    Icon(Icons.Filled.Close, null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.incoming_msg_close))
                }
            }
        }
    }
}
