/*
 * Row-scoped composable that shows the localized cancel label. Its content matches
 * FilesScreenLambda4, but it is a separate lambda instance.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object FilesScreenLambda7 {
    val lambda_7: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
