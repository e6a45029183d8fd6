/*
 * Renders one page of a horizontal media pager, showing a spinner while that page's item is
 * missing from mediaItems. A loaded page is wrapped in ZoomableBox, whose callbacks write into
 * state shared with the caller: the zoom flag, the UI-visibility toggle on tap, and a vertical
 * drag offset. Vertical drags move verticalDragOffset and set isDragging. On release, the offset
 * is checked against dismissThreshold and detailsThreshold to either call onDismiss or open
 * details, and then it animates back to zero. The item itself is drawn by ZoomableMediaContent,
 * which gets the same visibility and resize state.
 */
package com.telmerel.android.ui.components

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telmerel.android.viewmodels.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class HorizontalPageContent(
    private val mediaItems: List<MediaItem>,
    private val isUiVisible: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val verticalDragOffset: Animatable<Float, AnimationVector1D>,
    private val dismissThreshold: Float,
    private val onDismiss: () -> Unit,
    private val detailsThreshold: Float,
    private val isZoomed: MutableState<Boolean>,
    private val showDetails: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val context: Context,
    private val imageLoader: coil.ImageLoader,
    private val resizeMode: MutableIntState
) {
    @Composable
    fun PagerScope.Content(page: Int) {
        // getOrNull turns a page index past the end of the list into null instead of throwing, for
        // example when the pager has more pages than items loaded so far.
        val item = mediaItems.getOrNull(page)
        if (item == null) {
            // Item not available yet: show a loading indicator
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
            // Returning here skips ZoomableBox, so a loading page takes no zoom, tap or drag
            // gestures.
            return
        }

        ZoomableBox(
            modifier = Modifier.fillMaxSize(),
            onZoomChange = { isZoomed.value = it },
            onTap = { isUiVisible.value = !isUiVisible.value },
            onVerticalDrag = { delta ->
                if (!showDetails.value) {
                    // Drags are ignored while details are open, so isDragging stays false and the
                    // drag-end handler does nothing.
                    isDragging.value = true
                    scope.launch {
                        // snapTo suspends, hence the launch; it moves the offset with no
                        // animation, adding each delta to the current value.
                        verticalDragOffset.snapTo(verticalDragOffset.value + delta)
                    }
                }
            },
            onVerticalDragEnd = {
                if (isDragging.value) {
                    isDragging.value = false
                    val offset = verticalDragOffset.value
                    // With a dismissThreshold of 200, drags summing to 250 call onDismiss, while a
                    // total of 150 matches neither branch and only springs back.
                    if (offset > dismissThreshold) {
                        onDismiss()
                    } else if (offset < detailsThreshold) {
                        showDetails.value = true
                    }
                    // This runs after every branch, including dismiss and details, so the offset
                    // always returns to 0 once a tracked drag ends.
                    scope.launch { verticalDragOffset.animateTo(0f) }
                }
            }
        ) {
            ZoomableMediaContent(
                mediaItem = item,
                page = page,
                pagerState = pagerState,
                isUiVisible = isUiVisible,
                context = context,
                imageLoader = imageLoader,
                resizeMode = resizeMode
            ).run { Content() }
        }
    }
}
