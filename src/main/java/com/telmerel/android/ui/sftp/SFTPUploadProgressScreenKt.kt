package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * RowScope receivers match button content slots. Each label is one shared lambda instance, reused
 * on every composition.
 */
internal val sftpUploadDoneLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.done))
}

internal val sftpUploadCloseLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.close))
}

internal val sftpUploadCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
