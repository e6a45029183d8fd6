/*
 * Date headers and photos share one list type, giving each a string id for de-duplication and a
 * timestamp for newest-first sorting.
 */
package com.telmerel.android.viewmodels

// UI 层的数据结构
sealed class TimelineItem {
    abstract val id: String
    abstract val timestamp: Long

    data class Header(
        val date: String,
        override val timestamp: Long, // 辅助排序的时间戳
        val stableId: String // 稳定 ID
    ) : TimelineItem() {
        override val id = "header_$stableId"
        /**
         * The largest Long, so a header sorts ahead of photos with the same timestamp.
         */
        val virtualId = Long.MAX_VALUE
    }

    data class Photo(val media: MediaItem) : TimelineItem() {
        override val id = "photo_${media.id}"
        override val timestamp = media.dateTaken
    }
}
