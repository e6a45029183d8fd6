package com.telmerel.android.ui.autotransfer.steps

/** Default content type of lazy list items: none. */
internal object LazyItemsDefaultContentType : (Any?) -> Void? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p1: Any?): Void? = null
}
