/*
 * Groups the photos tab's text lambdas as shared instances. Two have a RowScope receiver for
 * button-style content, and the albums label takes no receiver.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

object PhotosTabComposableSingletons {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.permission_open_settings))
    }
    /**
     * Because it has no receiver, this lambda fits slots typed as plain () -> Unit, unlike its
     * neighbours.
     */
    internal val lambda_2: @Composable () -> Unit = @Composable {
        Text(text = stringResource(id = R.string.albums))
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.retry))
    }
}
