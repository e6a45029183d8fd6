/*
 * Shows a paged media timeline as a RecyclerView grid inside Compose, with an empty-state message,
 * a loading spinner and a quick-scroll index laid over the right edge. The AndroidView factory
 * builds the RecyclerView once, wiring a 4-span grid, the adapter, the paging scroll listener and
 * a second listener that turns scroll position into an asset index. The update block runs on
 * recomposition and pushes the current selection and any changed timeline list into the adapter.
 * The index drag callback sets isDragScrolling, which stops that position sync, and scrolls the
 * grid directly. The release callback sets globalBaseIndex and calls onJumpToIndex, so later
 * scroll updates count photos from the jumped-to index.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmerel.android.ui.components.media.QuickScrollIndex
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.MediaItem
import com.telmerel.android.viewmodels.TimelineItem

/**
 * Album grid content backed by a `RecyclerView` + [TimelineAdapter].
 *
 * - [GridLayoutManager] with span lookup (1 col photos, 4 col headers)
 * - [TimelineScrollListener] for loading older and newer pages
 * - [QuickScrollIndex] asset counter synced from RecyclerView scroll position
 * - Drag suppression: scroll listener skips position updates while the index is dragged
 */
@Composable
fun AlbumGridContent(
    isLoadingOlder: Boolean,
    isLoadingNewer: Boolean,
    hasMore: Boolean,
    mediaItems: List<MediaItem>,
    timelineItems: List<TimelineItem>,
    totalCount: Int,
    selectedPhotos: List<Uri>,
    isLoading: Boolean,
    errorMessage: String?,
    isSelectionMode: Boolean,
    imageLoader: coil.ImageLoader,
    onLoadMoreOlder: () -> Unit,
    onLoadMoreNewer: () -> Unit,
    onMediaClick: (MediaItem) -> Unit,
    onMediaLongClick: (Uri) -> Unit,
    onDayClick: (TimelineItem.Header) -> Unit,
    onJumpToIndex: (Int) -> Unit,
) {
    // Single-slot arrays survive recomposition and let the quick-scroll callbacks reach the
    // RecyclerView created inside the factory; writing to them does not trigger recomposition.
    val rendererRef = remember { arrayOfNulls<RecyclerView>(1) }
    // Keeps the paging listener so the drag and release callbacks can call its suppression
    // methods.
    val scrollListenerRef = remember { arrayOfNulls<TimelineScrollListener>(1) }

    // Quick-scroll state: synced from RecyclerView scroll position, suppressed during drag
    var globalBaseIndex by remember { mutableIntStateOf(0) }
    // Value shown by QuickScrollIndex; it is globalBaseIndex plus the number of photos loaded
    // before the first visible item.
    var currentAssetIndex by remember { mutableIntStateOf(0) }
    // The position listener is created once in the factory but reads this state on every scroll,
    // so it sees drag start and end without being rebuilt.
    var isDragScrolling by remember { mutableStateOf(false) }
    // rememberUpdatedState gives the once-created listener the latest totalCount instead of the
    // value from when the factory ran.
    val latestTotalCount by rememberUpdatedState(totalCount)

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The empty message appears only when loading has finished; with no items while
            // loading, the grid stays in place and the spinner below it shows progress.
            if (timelineItems.isEmpty() && !isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No media found.")
                }
            } else {
                AndroidView(
                    factory = { context ->
                        RecyclerView(context).apply {
                            // The factory runs once per view; update refreshes this ref on each
                            // recomposition.
                            rendererRef[0] = this
                            isVerticalScrollBarEnabled = false
                            val lm = GridLayoutManager(context, 4)
                            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                // With 4 spans, a header fills a whole row and each photo takes
                                // one cell; a day with 6 photos lays out as a header row, a row of
                                // 4 and a row of 2.
                                override fun getSpanSize(position: Int): Int {
                                    val adapter = this@apply.adapter
                                    // View type 0 is a header and spans the full row
                                    return if (adapter != null && adapter.getItemViewType(position) == 0) 4 else 1
                                }
                            }
                            layoutManager = lm
                            // The adapter callbacks unwrap a Photo item into the MediaItem or Uri
                            // that the callers take.
                            adapter = TimelineAdapter(
                                { photo: TimelineItem.Photo -> onMediaClick(photo.media) },
                                { photo: TimelineItem.Photo -> onMediaLongClick(photo.media.uri) },
                                onDayClick,
                            )
                            // Install scroll listener
                            val listener = TimelineScrollListener(
                                lm,
                                onLoadMoreOlder = onLoadMoreOlder,
                                onLoadMoreNewer = onLoadMoreNewer,
                            )
                            scrollListenerRef[0] = listener
                            addOnScrollListener(listener)

                            // Position updater: sync global asset index to RecyclerView scroll state
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                                    // While the index is dragged, the scroll it causes must not
                                    // overwrite the position the user is dragging to.
                                    if (isDragScrolling) return
                                    // A totalCount of 0 would make the upper clamp below -1, so no
                                    // index is computed.
                                    if (latestTotalCount <= 0) return
                                    val visiblePosition = lm.findFirstVisibleItemPosition()
                                    if (visiblePosition == RecyclerView.NO_POSITION) return
                                    // Count photos before the visible position
                                    val adapter = this@apply.adapter as? TimelineAdapter ?: return
                                    val currentList = adapter.currentList
                                    // Clamping keeps the counting loop inside the list if the
                                    // layout reports a position beyond it.
                                    val safeIndex = visiblePosition.coerceAtMost(currentList.size)
                                    var photoCounter = 0
                                    for (k in 0 until safeIndex) {
                                        if (currentList[k] is TimelineItem.Photo) photoCounter++
                                    }
                                    // Example: base 200 and first visible position 10, with items
                                    // 0 to 9 holding 2 headers and 8 photos, gives 208; with
                                    // totalCount 205 it is clamped to 204.
                                    currentAssetIndex = (globalBaseIndex + photoCounter)
                                        .coerceAtMost(latestTotalCount - 1)
                                }
                            })
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { rv ->
                        rendererRef[0] = rv
                        val adapter = rv.adapter as? TimelineAdapter
                        adapter?.updateSelectedUris(selectedPhotos.toSet())

                        val currentList = adapter?.currentList ?: emptyList()
                        val newList = timelineItems

                        if (currentList != newList) {
                            // Lists are compared by element equality, so a new list is submitted
                            // only when its content differs; selection is pushed on every update
                            // either way.
                            Logger.d(
                                "AlbumGridContent",
                                "Submitting new list: currentSize=${currentList.size}, newSize=${newList.size}"
                            )
                            adapter?.submitList(newList)
                        }
                    }
                )
            }

            // The spinner shares the Column with the grid and is shown whenever isLoading is true,
            // even when items are present.
            if (isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(32.dp))
                }
            }
        }

        // Positional arguments are the total count, the index shown, the layout modifier, the drag
        // callback taking a fraction and the release callback taking an asset index.
        QuickScrollIndex(
            totalCount,
            currentAssetIndex,
            Modifier.align(Alignment.CenterEnd).padding(vertical = 64.dp),
            { fraction: Float ->
                isDragScrolling = true
                // Stops the paging listener from loading pages while the grid is being jumped
                // around.
                scrollListenerRef[0]?.suppressDuringDrag()
                // Scroll directly to position during drag
                val rv = rendererRef[0]
                val adapter = rv?.adapter
                if (rv != null && adapter != null) {
                    val totalItems = adapter.itemCount
                    if (totalItems > 0) {
                        // The fraction maps over adapter positions, headers included, of the
                        // loaded list; for example 0.5 with 101 items targets position 50.
                        val targetPos = (fraction * (totalItems - 1)).toInt().coerceIn(0, totalItems - 1)
                        (rv.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(targetPos, 0)
                    }
                }
            },
            { index: Int ->
                isDragScrolling = false
                // On release, paging is held back after the jump, and the base index becomes the
                // chosen index so scroll sync restarts from it.
                scrollListenerRef[0]?.suppressAfterJump()
                globalBaseIndex = index
                onJumpToIndex(index)
            }
        )
    }
}
