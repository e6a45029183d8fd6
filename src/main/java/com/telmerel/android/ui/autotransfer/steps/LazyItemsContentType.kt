package com.telmerel.android.ui.autotransfer.steps

/** Content type of the lazy list item at an index. */
internal class LazyItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Looks up the item by index before applying contentType. The index must be valid.
     */
    override fun invoke(index: Int): Any? = (contentType)(items[index])
}
