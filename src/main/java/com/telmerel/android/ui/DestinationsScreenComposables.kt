/*
 * Supplies two composable slots: a semi-bold title and a back arrow icon, both with text read from
 * string resources.
 */
package com.telmerel.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telmerel.android.R

internal object DestinationsScreenComposables {
    /**
     * Because the title comes from stringResource, it follows the device locale.
     */
    val lambda_1: @Composable () -> Unit = {
        Text(
            stringResource(R.string.settings_destinations),
            fontWeight = FontWeight.SemiBold
        )
    }
    /**
     * The AutoMirrored arrow flips direction in right-to-left layouts, and its content description
     * is localized for accessibility.
     */
    val lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.back)
        )
    }
}
