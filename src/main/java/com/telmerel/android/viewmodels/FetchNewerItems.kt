/*
 * Requests a 50-item block after the anchor time and id on the IO dispatcher.
 */
package com.telmerel.android.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaViewModel.fetchNewerItems(anchor: Long, anchorId: Long): List<TimelineItem> = withContext(Dispatchers.IO) {
    fetchTimelineBlock(anchor, anchorId, 50, MediaViewModel.QueryDirection.AFTER, null)
}
