/*
 * Maps an index to the key function's result for that item; an out-of-range index throws from
 * items[p1].
 */
package com.telmerel.android.ui.webdav

/** 按下标从 items 中取出元素，再交给 key 函数求值。 */
class ItemsKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return key(item)
    }
}
