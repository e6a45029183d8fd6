/*
 * Row-scoped composable that shows the localized delete label. Its content matches
 * FilesScreenLambda3, but it is a separate lambda instance.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object FilesScreenLambda6 {
    val lambda_6: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.delete))
    }
}
