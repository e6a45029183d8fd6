/*
 * Shows the localized delete confirmation title. Its content matches FilesScreenLambda5 in a
 * separate lambda instance.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object FilesScreenLambda8 {
    val lambda_8: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_confirm_title))
    }
}
