/*
 * Holds five labels read from string resources. Each is a RowScope lambda, so it can only be
 * passed as row-scoped content, and each is created once as a value of this object and then
 * reused.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object ComposableSingletonsWebDAVUploadProgressScreenKt {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.configure_settings))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_upload))
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.done))
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
