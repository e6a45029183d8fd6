/*
 * Holds the transfer status dialog's close icon as a composable lambda created once in a singleton
 * object.
 */
package com.telmerel.android.ui.camera

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object `ComposableSingletons$CameraTransferStatusDialogKt` {
    /**
     * No tint is given, so Icon's default tint applies.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(R.string.close),
                )
            }
}
