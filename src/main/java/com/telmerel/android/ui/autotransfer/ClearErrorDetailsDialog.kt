/*
 * Draws an OK button that clears the shared error details state, which runAutoTransfer sets when a
 * transfer fails.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.transfer.AutoTransferErrorDetail

@Composable
internal fun ClearErrorDetailsButton(errorDetails: MutableState<AutoTransferErrorDetail?>) {
    // Writing null recomposes every reader of errorDetails, so UI shown for a non-null value goes
    // away.
    Button(
        onClick = { errorDetails.value = null },
        content = { Text(stringResource(R.string.ok)) }
    )
}
