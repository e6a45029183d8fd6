/*
 * Draws the theme_dark string resource as plain Text, callable directly through the object's
 * no-argument invoke operator.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object SettingsScreenKt13 {

    @Composable
    public operator fun invoke() {
        Text(stringResource(R.string.theme_dark))
    }
}
