/*
 * Deletes whatever is selected when it runs, handing MediaViewModel a list copy of the selection's
 * current value.
 */
package com.telmerel.android.ui

import android.net.Uri
import androidx.compose.runtime.State
import com.telmerel.android.viewmodels.MediaViewModel

internal suspend fun deleteSelectedItems(
    mediaViewModel: MediaViewModel,
    selectedPhotos: State<Collection<Uri>>
) {
    mediaViewModel.deleteItems(selectedPhotos.value.toList())
}
