/*
 * Maps a list index to contentType applied to the item at that index; an index outside items
 * throws from the list lookup.
 */
package com.telmerel.android.ui.webdav

/** 按下标从 items 中取出元素，再交给 contentType 函数求值。 */
class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return contentType(item)
    }
}
