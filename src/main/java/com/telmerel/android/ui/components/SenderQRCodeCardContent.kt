/*
 * Shows the sender's QR card: a title, the QR image or a spinner, a status line and a cancel
 * button. qrBitmap and statusMessage are the same states that startSenderHandshake fills in once
 * its server is ready. Because the card reads them, it switches from the spinner to the code and
 * shows the scan prompt without any further calls. Cancelling only invokes onDismiss; this card
 * stops nothing itself.
 */
package com.telmerel.android.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

class SenderQRCodeCardContent(
    private val onDismiss: () -> Unit,
    private val qrBitmap: MutableState<Bitmap?>,
    private val statusMessage: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.qr_send_title),
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(16.dp))
            
            // While the bitmap is still null, before the server has reported its port, a spinner
            // stands in for the 250dp image.
            qrBitmap.value?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.qr_code_desc),
                    modifier = Modifier.size(250.dp)
                )
            } ?: run {
                CircularProgressIndicator()
            }
            
            // Together, these two spacers leave a 24dp gap between the code and the status text.
            Spacer(Modifier.height(16.dp))
            Spacer(Modifier.height(8.dp))
            
            Text(
                text = statusMessage.value,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.btn_cancel))
            }
        }
    }
}
