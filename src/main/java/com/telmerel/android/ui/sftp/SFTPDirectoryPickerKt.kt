/*
 * Supplies ready-made composable lambdas for the SFTP directory picker: its title, back and
 * refresh icons, action labels, folder-row icons, empty-list message and new-folder dialog texts.
 * Each lambda looks up its text from string resources when it is composed, so it follows the
 * current locale and theme. Because they are top-level vals, each lambda is one shared instance
 * that callers pass straight into slot parameters whose receiver type matches. None of them holds
 * state, so they can be used in any order and any number of times.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal val sftpPickerTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.sftp_picker_title))
}

/**
 * The content description gives this icon-only control a spoken label for accessibility services,
 * taken from picker_cancel.
 */
internal val sftpPickerCancelIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.picker_cancel))
}

/**
 * The RowScope receiver matches the content slot of Material 3 buttons, so this lambda can be
 * passed as a button's content as it is.
 */
internal val sftpPickerSelectLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.webdav_picker_select))
}

internal val sftpPickerRefreshIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.refresh))
}

internal val sftpPickerNewFolderIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.CreateNewFolder, contentDescription = stringResource(R.string.webdav_picker_new_folder))
}

internal val sftpPickerRetryLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}

internal val sftpPickerUpLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.picker_up))
}

/**
 * A null content description marks the icon as decorative, so screen readers skip it and read the
 * row text instead. The primary tint follows the active color scheme.
 */
internal val sftpPickerFolderIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Folder, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
}

/**
 * Also decorative and untinted, so it takes the default content color of wherever it is placed.
 */
internal val sftpPickerChevronIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ChevronRight, contentDescription = null)
}

// Shown as the only list item when the directory has no entries
internal val sftpPickerEmptyItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        // The secondary color sets the message apart from ordinary entry text.
        Text(
            stringResource(R.string.sftp_error_empty),
            color = MaterialTheme.colorScheme.secondary
        )
    }
}

internal val sftpPickerCreateLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.webdav_picker_create))
}

internal val sftpPickerCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val sftpPickerNewFolderTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.webdav_picker_new_folder))
}

internal val sftpPickerFolderNameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.webdav_picker_folder_name))
}
