/*
 * Renders the cancel string as text; because invoke has a RowScope receiver, it can only be called
 * inside a Row-scoped content block.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.telmerel.android.R
import androidx.compose.ui.res.stringResource

object FileSendBottomSheetLambda10 {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(R.string.cancel)
        )
    }
}
