/*
 * Turns a per-item content-type function into an index lookup over items. An index out of range
 * throws.
 */
package com.telmerel.android.ui

class ItemContentTypeAt(
    private val contentTypeFunction: (FileItem) -> Any?,
    private val items: List<FileItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val fileItem = items[index]
        return contentTypeFunction(fileItem)
    }
}
