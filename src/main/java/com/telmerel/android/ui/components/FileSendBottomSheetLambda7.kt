/*
 * Emits one Text showing the target_tailscale string resource, with no arguments, state or styling
 * of its own.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal class FileSendBottomSheetLambda7 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.target_tailscale))
    }
}
