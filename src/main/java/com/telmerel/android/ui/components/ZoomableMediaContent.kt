/*
 * Draws one media item inside a box: videos go to VideoPlayerView, and anything else is loaded as
 * an image through the shared imageLoader. Video controls follow isUiVisible. Playback counts as
 * current only when this page equals the pager's current page, and resizeMode is passed on as its
 * raw integer.
 */
package com.telmerel.android.ui.components

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telmerel.android.ui.components.media.VideoPlayerView
import com.telmerel.android.viewmodels.MediaItem

internal class ZoomableMediaContent(
    private val mediaItem: MediaItem,
    private val page: Int,
    private val pagerState: PagerState,
    private val isUiVisible: MutableState<Boolean>,
    private val context: Context,
    private val imageLoader: coil.ImageLoader,
    private val resizeMode: MutableIntState
) {
    @Composable
    fun BoxScope.Content() {
        if (mediaItem.isVideo) {
            // Reading isUiVisible, pagerState.currentPage and resizeMode here makes this recompose
            // when any of them changes, so swiping the pager flips isCurrent for the pages
            // involved.
            VideoPlayerView(
                uri = mediaItem.uri,
                modifier = Modifier.fillMaxSize(),
                showControls = isUiVisible.value,
                isCurrent = page == pagerState.currentPage,
                onTap = { isUiVisible.value = !isUiVisible.value },
                resizeMode = resizeMode.intValue
            )
        } else {
            // Images always scale with Fit and have no content description; crossfade fades the
            // image in once it loads.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(mediaItem.uri)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
