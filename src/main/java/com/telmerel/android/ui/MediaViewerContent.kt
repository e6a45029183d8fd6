/*
 * Renders the full-screen media viewer for a list of timeline photos and connects each viewer
 * action to the view model, the Android share sheet, a coroutine scope or a visibility flag. Each
 * time an instance is invoked, it reads the start index and total count from Compose state, so the
 * screen recomposes when those values change. Every callback goes through a companion helper that
 * receives its dependencies as arguments.
 */
package com.telmerel.android.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telmerel.android.ui.components.MediaViewerScreen
import com.telmerel.android.viewmodels.MediaItem
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.TimelineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaViewerContent(
    private val photosOnly: List<TimelineItem.Photo>,
    private val imageLoader: coil.ImageLoader,
    private val showMediaViewer: MutableState<Boolean>,
    private val mediaViewModel: MediaViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val initialIndexState: State<Int>,
    private val totalMediaCount: State<Int>
) {
    companion object {
        fun hideMediaViewer(showMediaViewer: MutableState<Boolean>) { showMediaViewer.value = false }
        fun toggleFavoriteItem(model: MediaViewModel, item: MediaItem) = model.toggleFavorite(item)
        /**
         * Builds an ACTION_SEND intent with a video or image MIME type and the item's URI as the
         * stream, grants the receiving app read access to that URI, then wraps the intent in a
         * chooser titled "Share Media".
         */
        fun shareMediaItem(context: Context, item: MediaItem) = context.startActivity(Intent(Intent.ACTION_SEND).apply {
            type = if (item.isVideo) "video/*" else "image/*"
            putExtra(Intent.EXTRA_STREAM, item.uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let { Intent.createChooser(it, "Share Media") })
        /**
         * Launches the deletion in the given scope and returns the Job at once, so the viewer is
         * not held up while it runs.
         */
        fun deleteItemInScope(scope: CoroutineScope, model: MediaViewModel, item: MediaItem) = scope.launch {
            model.deleteItems(listOf(item.uri))
        }
        fun loadMoreOlder(model: MediaViewModel) = model.loadMoreOlder()
    }
    @Composable
    operator fun invoke() {
        val mediaForViewer = photosOnly.map { it.media }
        val initialMediaIndex = initialIndexState.value
        MediaViewerScreen(
            mediaItems = mediaForViewer,
            initialPage = initialMediaIndex,
            imageLoader = imageLoader,
            onDismiss = { hideMediaViewer(showMediaViewer) },
            onToggleFavorite = { item -> toggleFavoriteItem(mediaViewModel, item) },
            onShare = { item -> shareMediaItem(context, item) },
            onDelete = { item -> deleteItemInScope(scope, mediaViewModel, item) },
            totalCount = totalMediaCount.value,
            onLoadMore = { loadMoreOlder(mediaViewModel) }
        )
    }
}
