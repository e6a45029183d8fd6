/*
 * Holds five button labels for the SMB upload progress screen, each a Compose lambda that renders
 * one localized string. Each lambda is a RowScope extension, so it can be passed straight in as
 * row-scoped button content.
 */
package com.telmerel.android.ui.smb

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * The lambdas are created once, when this object initializes, and the same instances are shared by
 * every caller. Each looks up its string with stringResource during composition, so the text
 * follows the current locale.
 */
internal object `ComposableSingletons$SMBUploadProgressScreenKt` {
    /** "Configure settings" button label. */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.configure_settings))
    }

    /** "Cancel upload" button label. */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_upload))
    }

    /** "Done" button label. */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.done))
    }

    /** "Close" button label. */
    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    /** "Cancel" button label. */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
