/*
 * Holds the Google Drive folder picker's composable pieces as values of a singleton object, so
 * every caller reuses one lambda instance rather than building a new one on each recomposition.
 * Each piece is an Icon, a Text label or the empty-list item. All text comes from stringResource,
 * so it follows the current locale. Lambdas with a RowScope receiver can only run inside a
 * row-scoped slot. The LazyItemScope one runs only inside a lazy list item block.
 */
package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import b0.c_2
import com.telmerel.android.R
import g0.h_2
import w7.r_2
import y3.f_2

/** Icons, labels and the empty-list item shared by the Google Drive folder picker. */
internal object `ComposableSingletons$GoogleDriveDirectoryPickerKt` {
    /**
     * The contentDescription is what accessibility services read out for this icon-only control.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = h_2.q(),
            contentDescription = stringResource(R.string.back)
        )
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.picker_select_here))
    }

    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            imageVector = f_2.B(),
            contentDescription = stringResource(R.string.refresh)
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            imageVector = c_2.t(),
            contentDescription = stringResource(R.string.picker_create_folder)
        )
    }

    /**
     * A null contentDescription marks this icon as decorative, so screen readers skip it.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Icon(
            imageVector = r_2.B(),
            contentDescription = null
        )
    }

    // Shown as the only list item when the current folder has no subfolders
    internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // onSurfaceVariant gives the message a muted tone, shown inside a full-width box
            // padded 32 dp on each side.
            Text(
                stringResource(R.string.picker_no_folders),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    internal val lambda_8: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_create_folder))
    }

    internal val lambda_9: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_folder_name))
    }
}
