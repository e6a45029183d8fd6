/*
 * Copies the item with the new favorite flag and swaps it into both the published timeline list
 * and the timeline window, matching Photo entries by media id.
 */
package com.telmerel.android.viewmodels

import com.telmerel.android.util.Logger

internal suspend fun MediaViewModel.applyLocalFavoriteState(newState: Boolean, item: MediaItem) {
    Logger.d("MediaViewModel", "toggleFavorite: Updating local UI state to $newState")
    val updatedItem = item.copy(isFavorited = newState)
    
    // 1. Update the visible list
    val updatedList = _timelineItems.value.map { 
        if (it is TimelineItem.Photo && it.media.id == item.id) it.copy(updatedItem) 
        else it 
    }
    _timelineItems.value = updatedList

    // 2. Update the timeline window
    val updatedWindow = timelineWindow.items.map {
        if (it is TimelineItem.Photo && it.media.id == item.id) {
            it.copy(updatedItem)
        } else it
    }
    // Resetting the window with the mapped copy gives it the same favorite flag as the published
    // list.
    timelineWindow.reset(updatedWindow)
}
