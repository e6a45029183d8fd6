/*
 * Supplies shared content for the service support screen: a localized title, a back arrow whose
 * description comes from resources, and an authorize-now label inside a RowScope.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telmerel.android.R

internal object ServiceSupportScreenSingletons {

    /**
     * Same semi-bold weight as the settings title.
     */
    val lambda1: @Composable (() -> Unit) = { Text(stringResource(R.string.settings_service_support), fontWeight = FontWeight.SemiBold) }

    val lambda2: @Composable (() -> Unit) = { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }

    /**
     * The RowScope receiver lets this label sit in a row-based slot, and labelMedium is read from
     * the current MaterialTheme each time it composes.
     */
    val lambda3: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.diag_authorize_now), style = MaterialTheme.typography.labelMedium) }
}
