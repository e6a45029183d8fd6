/*
 * Keeps the app content's snackbar renderer and battery-optimization button labels as single
 * shared lambda instances. The snackbar lambda gets its SnackbarData from the caller and draws no
 * action or dismiss control. The two labels use a RowScope receiver, so they fit button-style
 * content slots.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

object PhotoSyncAppContentComposableSingletons {
    // Snackbar showing only the message of the given data
    internal val lambda_1: @Composable (SnackbarData) -> Unit =
        @Composable { data: SnackbarData ->
            Snackbar(content = {
                Text(text = data.visuals.message)
            })
        }
    /**
     * The allow and not-now labels differ only in their string resource.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.battery_optimization_allow))
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.battery_optimization_not_now))
    }
}
