/*
 * Holds one composable lambda with a RowScope receiver that shows the back string, built once as
 * an object value for use as button content.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$UploadProgressScreenKt` {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.back),
        )
    }
}
