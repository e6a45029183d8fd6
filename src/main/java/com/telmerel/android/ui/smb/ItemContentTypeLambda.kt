package com.telmerel.android.ui.smb

// Maps a list index to the content type of the item at that index.
class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * The index must be below items.size, and contentType sees the item at that index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
