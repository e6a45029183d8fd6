/*
 * Reads the timestamp at a timeline index on the IO dispatcher.
 */
package com.telmerel.android.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaViewModel.fetchAnchorTime(index: Int): Long? = withContext(Dispatchers.IO) {
    getTimestampAtIndex(index)
}
