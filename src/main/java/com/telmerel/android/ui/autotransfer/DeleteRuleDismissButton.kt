/*
 * Draws an OK text button that closes the conditions dialog by setting its visibility flag to
 * false.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Composable
internal fun ConditionsDialogConfirmButton(showConditionsDialog: MutableState<Boolean>) {
    // Writing false recomposes whoever reads the flag.
    TextButton(
        onClick = { showConditionsDialog.value = false },
        content = { Text(stringResource(R.string.ok)) }
    )
}
