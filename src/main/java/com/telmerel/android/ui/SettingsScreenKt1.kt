/*
 * Draws the settings title from a string resource, called through the invoke operator, so
 * SettingsScreenKt1() renders the text with no arguments.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telmerel.android.R

internal object SettingsScreenKt1 {

    /**
     * Settings title, drawn semi-bold.
     */
    @Composable
    public operator fun invoke() {
        Text(stringResource(R.string.settings), fontWeight = FontWeight.SemiBold)
    }
}
