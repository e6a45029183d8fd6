/*
 * Turns a per-item key function into one that takes an index, applied to items[index].
 */
package com.telmerel.android.ui.sftp

class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
