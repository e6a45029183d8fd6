/*
 * Holds one composable that shows the localized delete confirmation title. Unlike the labels
 * beside it, it takes no receiver.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object FilesScreenLambda5 {
    val lambda_5: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_confirm_title))
    }
}
