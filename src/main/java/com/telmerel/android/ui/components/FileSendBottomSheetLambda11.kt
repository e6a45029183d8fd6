/*
 * Renders the quality_title_transfer string as plain text, read from resources at composition so
 * it follows the current locale.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

object FileSendBottomSheetLambda11 {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(R.string.quality_title_transfer)
        )
    }
}
