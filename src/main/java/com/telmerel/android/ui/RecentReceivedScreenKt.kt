/*
 * Supplies the recent received screen's composable content as shared single lambdas: a localized
 * title, a back arrow, a clear label that runs inside a RowScope, and a centered file icon.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object RecentReceivedScreenSingletons {

    val lambda1: @Composable (() -> Unit) = { Text(stringResource(R.string.recent_received)) }

    /**
     * This content description is the fixed English word Back rather than a string resource, so it
     * does not follow the device language.
     */
    val lambda2: @Composable (() -> Unit) = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

    val lambda3: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.clear)) }

    val lambda4: @Composable (() -> Unit) = {
        Box(Modifier, Alignment.Center) {
            // Alignment.Center on the Box keeps the 32 dp icon centered whenever the Box is given
            // more room than the icon needs.
            Icon(Icons.AutoMirrored.Filled.InsertDriveFile, "File", Modifier.size(32.dp))
        }
    }
}
