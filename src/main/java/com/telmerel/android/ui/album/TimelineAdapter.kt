/*
 * Shows a timeline of day headers and photo thumbnails in a RecyclerView and passes taps to
 * callbacks the caller supplies. New lists go through submitList: when a larger list arrives while
 * the adapter is attached, it records the first visible item and its pixel offset, then scrolls to
 * that item's new index once the diff has been applied. Selection is kept as a set of URIs.
 * updateSelectedUris rebinds only the photos whose membership changed, plus every header. Binding
 * a header scans forward to the next header to decide whether its whole day is selected. Photo
 * holders load a 32x32 image at once and a 512x512 one a second later; that second load is
 * cancelled when the holder is rebound to another URI or recycled.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.telmerel.android.R
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.TimelineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class TimelineAdapter(
    private val onPhotoClick: (TimelineItem.Photo) -> Unit,
    private val onPhotoLongClick: (TimelineItem.Photo) -> Unit,
    private val onDayClick: (TimelineItem.Header) -> Unit
) : ListAdapter<TimelineItem, RecyclerView.ViewHolder>(TimelineDiffCallback()) {

    /**
     * Replaced as a whole by updateSelectedUris and read while binding, both here for photos and
     * by HeaderViewHolder through the inner-class reference.
     */
    private var selectedUris: Set<Uri> = emptySet()

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_PHOTO = 1
    }
    /**
     * Set only between attach and detach so submitList can reach the layout manager; while it is
     * null, no scroll correction is tried.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        super.onDetachedFromRecyclerView(rv)
        recyclerView = null
    }

    /**
     * Example: the old list is [H, P1, P2], and P1 is first visible at position 1 with its top at
     * -40. Three items are prepended, so P1 moves to index 4. Since 4 > 1, after the commit the
     * view scrolls to index 4 with offset -40 and P1 stays where it was on screen.
     */
    override fun submitList(list: List<TimelineItem>?) {
        val oldList = currentList
        val rv = recyclerView

        var restoreIndex = -1
        var restoreOffset = 0

        // Correction is tried only when the list grows and the layout manager is a
        // LinearLayoutManager; lists that are smaller or the same size are left to the usual diff
        // animation.
        if (rv != null && oldList.isNotEmpty() && list != null && list.size > oldList.size) {
            val layoutManager = rv.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            if (layoutManager != null) {
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                if (firstPos != androidx.recyclerview.widget.RecyclerView.NO_POSITION && firstPos < oldList.size) {
                    val firstItem = oldList[firstPos]
                    // indexOf relies on TimelineItem equality; it gives -1 when the item is gone,
                    // which fails the check below and skips correction.
                    val newIndex = list.indexOf(firstItem)
                    // Only correct if the item actually moved down (prepending case)
                    if (newIndex > firstPos) {
                        restoreIndex = newIndex
                        val view = layoutManager.findViewByPosition(firstPos)
                        // The top is measured in pixels from the RecyclerView's top edge and is
                        // negative when the item is partly scrolled off; it falls back to 0 if no
                        // view is found.
                        restoreOffset = view?.top ?: 0
                    }
                }
            }
        }

        // The commit callback runs after the diff has been applied, so restoreIndex refers to a
        // position that exists in the new list.
        super.submitList(list) {
            // Post-commit scroll adjustment to prevent visual "jump"
            if (restoreIndex != -1 && rv != null) {
                val layoutManager = rv.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(restoreIndex, restoreOffset)
                }
                Logger.d("TimelineAdapter", "Maintained scroll position at index $restoreIndex after prepend")
            }
        }
    }

    /**
     * The when has no else branch, so Header and Photo must cover every TimelineItem subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TimelineItem.Header -> VIEW_TYPE_HEADER
            is TimelineItem.Photo -> VIEW_TYPE_PHOTO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the header type gets a photo holder.
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.item_timeline_header, parent, false))
        } else {
            PhotoViewHolder(inflater.inflate(R.layout.item_timeline_photo, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as TimelineItem.Header, onDayClick)
            is PhotoViewHolder -> {
                val photo = item as TimelineItem.Photo
                // Selection is passed in at bind time rather than stored in the items, so a change
                // shows only through the notifications sent by updateSelectedUris.
                holder.bind(photo, onPhotoClick, onPhotoLongClick, selectedUris.contains(photo.media.uri))
            }
        }
    }

    /**
     * Cancelling the pending sharp load keeps a delayed request from drawing into a reused holder;
     * clearing currentUri makes the next bind reload even for the same URI.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PhotoViewHolder) {
            holder.highQualityJob?.cancel()
            holder.highQualityJob = null
            holder.currentUri = null
        }
    }

    /**
     * Example: going from {A} to {A, B} notifies only the photo whose URI is B, plus every header.
     * An equal set returns early with no notifications.
     */
    fun updateSelectedUris(newSelection: Set<Uri>) {
        if (selectedUris == newSelection) return
        val oldSelection = selectedUris
        selectedUris = newSelection

        currentList.forEachIndexed { index, item ->
            when (item) {
                is TimelineItem.Photo -> {
                    if (oldSelection.contains(item.media.uri) != newSelection.contains(item.media.uri)) {
                        notifyItemChanged(index)
                    }
                }
                is TimelineItem.Header -> {
                    // Always update headers because their "All selected" status might have changed
                    notifyItemChanged(index)
                }
            }
        }
        Logger.d("TimelineAdapter", "updateSelectedUris: oldCount=${oldSelection.size}, newCount=${newSelection.size}")
    }

    /**
     * Declared inner so bind can read the adapter's currentList and selectedUris.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.header_title)
        private val selectionIcon: ImageView = view.findViewById(R.id.header_selection_icon)

        fun bind(header: TimelineItem.Header, onDayClick: (TimelineItem.Header) -> Unit) {
            title.text = header.date
            
            selectionIcon.visibility = View.VISIBLE
            
            // Check if ALL photos in this day are selected
            var isDaySelected = false
            // Any exception while scanning is logged, and the header is then shown as not
            // selected.
            try {
                val list = this@TimelineAdapter.currentList
                val position = bindingAdapterPosition
                // Example: in [H1, P1, P2, H2, P3], the header at position 0 collects P1 and P2
                // and counts as selected only if both URIs are in the set. A header with no photos
                // after it stays unselected.
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION && position < list.size) {
                    // Start from the item after the header
                    val dayPhotos = (position + 1 until list.size)
                        .map { list[it] }
                        .takeWhile { it !is TimelineItem.Header }
                        .filterIsInstance<TimelineItem.Photo>()

                    // Only show as selected if there are photos and they are ALL selected
                    isDaySelected = dayPhotos.isNotEmpty() &&
                                  dayPhotos.all { this@TimelineAdapter.selectedUris.contains(it.media.uri) }
                }
            } catch (e: Exception) {
                Logger.w("TimelineAdapter", "Error checking day selection: ${e.message}")
            }
            
            Logger.d("TimelineAdapter", "Header bind: date=${header.date}, isDaySelected=$isDaySelected")

            // A selected day shows the filled check with no tint; otherwise it shows a grey-tinted
            // outline.
            if (isDaySelected) {
                selectionIcon.setImageResource(R.drawable.ic_check_circle_filled)
                selectionIcon.clearColorFilter()
            } else {
                selectionIcon.setImageResource(R.drawable.ic_circle_outline)
                selectionIcon.setColorFilter(android.graphics.Color.GRAY)
            }

            // Only the icon takes the day click, not the whole header row.
            selectionIcon.setOnClickListener { onDayClick(header) }
        }
    }

    /**
     * Not inner; its currentUri and highQualityJob fields are changed both by bind and by the
     * adapter's onViewRecycled.
     */
    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.photo_image)
        private val selectionOverlay: View = view.findViewById(R.id.selection_overlay)
        private val selectionCheck: View = view.findViewById(R.id.selection_check)
        private val videoIcon: View = view.findViewById(R.id.video_icon)
        private val favoriteIcon: View = view.findViewById(R.id.favorite_icon)

        fun bind(item: TimelineItem.Photo, onClick: (TimelineItem.Photo) -> Unit, onLongClick: (TimelineItem.Photo) -> Unit, selected: Boolean) {
            val context = imageView.context
            val imageLoader = AppImageLoader.get(context)

            val thumbUri = item.media.thumbnailUri
            // Rebinding with the same thumbnail URI, as a selection change does, skips reloading,
            // so only the icons and overlay update.
            if (currentUri != thumbUri) {
                currentUri = thumbUri
                // Stops the previous URI's sharp image from arriving after the new one has started
                // loading.
                highQualityJob?.cancel()

                val lowQualityRequest = ImageRequest.Builder(imageView.context)
                    .data(thumbUri)
                    .target(imageView)
                    .crossfade(false)
                    .size(32, 32)
                    .build()

                // The request is queued and returns at once; the image lands in imageView later.
                imageLoader.enqueue(lowQualityRequest)

                // Load a sharper version after a short delay unless the holder is rebound or recycled
                highQualityJob = CoroutineScope(Dispatchers.Main).launch {
                    // If the holder is rebound to another URI or recycled within this second, the
                    // job is cancelled and the 512x512 request is never queued.
                    delay(1000)

                    // The drawable already shown, usually the 32x32 image, serves as the
                    // placeholder so the view does not go blank while the larger image loads.
                    val highQualityRequest = ImageRequest.Builder(imageView.context)
                        .data(thumbUri)
                        .target(imageView)
                        .crossfade(false)
                        .size(512, 512)
                        .placeholder(imageView.drawable)
                        .build()

                    imageLoader.enqueue(highQualityRequest)
                }
            }

            videoIcon.visibility = if (item.media.isVideo) View.VISIBLE else View.GONE

            if (item.media.isFavorited) {
                Logger.d("TimelineAdapter", "Binding FAVORITED item: ${item.media.id}")
            }
            favoriteIcon.visibility = if (item.media.isFavorited) View.VISIBLE else View.GONE

            // The overlay and check mark always share one visibility.
            val visibility = if (selected) View.VISIBLE else View.GONE
            selectionOverlay.visibility = visibility
            selectionCheck.visibility = visibility

            itemView.setOnClickListener { onClick(item) }
            itemView.setOnLongClickListener {
                onLongClick(item)
                // Returning true marks the long press as handled, so the click listener does not
                // also fire.
                true
            }
        }

        /**
         * Holds the thumbnail URI last loaded into this holder and is compared against it in bind
         * to decide whether to reload.
         */
        var currentUri: Uri? = null
        var highQualityJob: Job? = null
    }
}
