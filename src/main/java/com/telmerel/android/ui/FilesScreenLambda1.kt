/*
 * Holds one composable that draws the localized files tab label in semi-bold, kept in a singleton
 * so the same lambda instance is reused.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.telmerel.android.R

internal object FilesScreenLambda1 {
    val lambda_1: @Composable () -> Unit = {
        Text(
            stringResource(R.string.tab_files),
            fontWeight = FontWeight.SemiBold
        )
    }
}
