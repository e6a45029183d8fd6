/*
 * Requests a 100-item block before the anchor time and id on the IO dispatcher, forwarding the
 * anchor date string.
 */
package com.telmerel.android.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaViewModel.fetchOlderItems(anchor: Long, anchorId: Long, anchorDateStr: String?): List<TimelineItem> = withContext(Dispatchers.IO) {
    fetchTimelineBlock(anchor, anchorId, 100, MediaViewModel.QueryDirection.BEFORE, anchorDateStr)
}
