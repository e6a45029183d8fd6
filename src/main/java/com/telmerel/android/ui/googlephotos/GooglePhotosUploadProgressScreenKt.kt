/*
 * Holds four button labels for the Google Photos upload progress screen as reusable RowScope
 * composable lambdas, each resolving its string at composition time.
 */
package com.telmerel.android.ui.googlephotos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

// Shared button labels for the Google Photos upload progress screen.
internal object `ComposableSingletons$GooglePhotosUploadProgressScreenKt` {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.sign_in_again)
        )
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel_upload)
        )
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.close)
        )
    }

    /**
     * Uses the general cancel string, distinct from the cancel_upload text of lambda_2, so the two
     * labels can be worded separately.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel)
        )
    }
}
