/*
 * Holds a composable that shows the localized cancel label. Its RowScope receiver matches the
 * content slot type of Material 3 buttons.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object FilesScreenLambda4 {
    val lambda_4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
