/*
 * Holds three fixed composable contents for a dialog: a semibold title from the settings_about
 * string, a close icon, and a RowScope label in labelMedium style from the version_update_now
 * string.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telmerel.android.R

object AboutDialogComposables {
    /**
     * Each property lives in an object, so every caller gets the same lambda instance; its string
     * is read at composition, so it follows the current locale.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings_about),
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * The content description comes from resources, so accessibility services announce it in the
     * user's language.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.close)
        )
    }

    /**
     * The RowScope receiver means this can only be passed where a Row-scoped content slot is
     * expected.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.version_update_now),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
