package com.telmerel.android.ui

import com.telmerel.android.viewmodels.MediaItem

// Content type provider for the media list; every item has a null content type.
class ItemTypeLambda(
    private val items: List<MediaItem>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index before null is returned.
        items[index]

        return null
    }
}
