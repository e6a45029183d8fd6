/*
 * Emits one Text showing the trial_confirm_button string resource. Its RowScope argument matches
 * the shape of a Material3 button content slot.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal class FileSendBottomSheetLambda14 {
    @Composable
    operator fun invoke(textButton: RowScope) {
        Text(stringResource(R.string.trial_confirm_button))
    }
}
