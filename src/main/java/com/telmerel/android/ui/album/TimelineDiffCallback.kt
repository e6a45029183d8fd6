package com.telmerel.android.ui.album

import androidx.recyclerview.widget.DiffUtil
import com.telmerel.android.viewmodels.TimelineItem

/**
 * Items are the same when their timeline ids match; contents compare the data classes.
 */
class TimelineDiffCallback : DiffUtil.ItemCallback<TimelineItem>() {
    override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem) = oldItem == newItem
}
