/*
 * Holds fourteen fixed composable lambdas, each created once as a value of this object and reused
 * wherever it is passed. They draw titles, icons, button labels and an empty-list message. None
 * takes parameters or reads state, so each renders the same for a given locale and theme.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal object ComposableSingletonsWebDAVDirectoryPickerKt {

    internal val lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.webdav_picker_title))
    }

    /**
     * Back arrow whose content description is the picker_cancel string, so screen readers announce
     * cancel rather than back; the AutoMirrored icon flips in right-to-left layouts.
     */
    internal val lambda_2: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.picker_cancel))
    }

    /**
     * With a RowScope receiver, this label can only be passed where row-scoped content is
     * expected.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.webdav_picker_select))
    }

    internal val lambda_4: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.Filled.Refresh, stringResource(R.string.refresh))
    }

    internal val lambda_5: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            Icons.Filled.CreateNewFolder,
            stringResource(R.string.webdav_picker_new_folder)
        )
    }

    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.retry))
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_up))
    }

    /**
     * Decorative folder icon: a null contentDescription lets accessibility services skip it, and
     * the tint follows the active color scheme's primary color.
     */
    internal val lambda_8: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Filled.Folder,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Trailing arrow with no content description; AutoMirrored makes it point the other way in
     * right-to-left layouts.
     */
    internal val lambda_9: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
    }

    /**
     * The LazyItemScope receiver fits this in as one lazy-list item. The Box spans the full width
     * with 32 dp padding on every side and centers the empty-folder message in the secondary
     * color.
     */
    internal val lambda_10: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.webdav_picker_empty),
                color = MaterialTheme.colorScheme.secondary
            )
        }
    }

    internal val lambda_11: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.webdav_picker_create))
    }

    internal val lambda_12: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    internal val lambda_13: @Composable () -> Unit = {
        Text(stringResource(R.string.webdav_picker_new_folder))
    }

    internal val lambda_14: @Composable () -> Unit = {
        Text(stringResource(R.string.webdav_picker_folder_name))
    }
}
