/*
 * Supplies four composable lambdas run inside a RowScope: a back-arrow icon and three text labels
 * read from string resources when composed. They are internal mutable properties of one object, so
 * every caller in the module shares the same instances, and reassigning one changes every later
 * use.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

object ComposableSingletonsUploadProgressScreenKt {
    internal var lambda1: @Composable (RowScope.() -> Unit) =
        @Composable
        {
            // The null contentDescription leaves this icon unannounced by accessibility services;
            // its size is fixed at 24 dp.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier.size((24).dp)
            )
        }

    // Content of the OutlinedButton
    internal var lambda2: @Composable (RowScope.() -> Unit) =
        @Composable
        { Text(stringResource(R.string.back)) }

    internal var lambda3: @Composable (RowScope.() -> Unit) =
        @Composable
        { Text(stringResource(R.string.close)) }

    internal var lambda4: @Composable (RowScope.() -> Unit) =
        @Composable
        { Text(stringResource(R.string.cancel)) }
}
