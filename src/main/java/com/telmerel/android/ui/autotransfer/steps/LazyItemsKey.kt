package com.telmerel.android.ui.autotransfer.steps

/** Key of the lazy list item at an index. */
internal class LazyItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must be in range, and returned keys must be unique.
        return (key)(items[index])
    }
}
