/*
 * Provides the button labels for the Google Drive upload progress screen, each a RowScope
 * composable kept in a singleton object. The same lambda is reused across recompositions, and its
 * text, read through stringResource, follows the current locale.
 */
package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/** Button labels shared by the Google Drive upload progress screen. */
internal object `ComposableSingletons$GoogleDriveUploadProgressScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_in_again))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_upload))
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
