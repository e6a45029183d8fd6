package com.telmerel.android.ui

import com.telmerel.android.viewmodels.MediaItem

// Lambda wrapper that forwards a call to the list key provider.
class ItemKeyLambda(
    private val key: Function2<Int, MediaItem, Any>,
    private val items: List<MediaItem>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        // The index must lie within items. Otherwise items[index] throws
        // IndexOutOfBoundsException.
        return key(index, items[index])
    }
}
