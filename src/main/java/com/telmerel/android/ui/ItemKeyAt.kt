/*
 * Turns a per-item key function into an index lookup over items. An index out of range throws.
 */
package com.telmerel.android.ui

class ItemKeyAt(
    private val keyFunction: (FileItem) -> Any?,
    private val items: List<FileItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val fileItem = items[index]
        return keyFunction(fileItem)
    }
}
