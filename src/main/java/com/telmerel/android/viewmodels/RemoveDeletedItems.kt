/*
 * Drops the deleted URIs from the window, republishes its items as the visible list, and lowers
 * the total count by deletedCount.
 */
package com.telmerel.android.viewmodels

import android.net.Uri

import kotlin.jvm.internal.Ref

internal suspend fun MediaViewModel.removeDeletedItems(deletedUris: Set<Uri>, deletedCount: Ref.IntRef) {
    timelineWindow.removeItems(deletedUris)
    _timelineItems.value = timelineWindow.items.toList()
    _totalMediaCount.value = _totalMediaCount.value - deletedCount.element
}
