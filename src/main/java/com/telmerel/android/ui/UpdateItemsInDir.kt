/*
 * Replaces the list state wholesale, so observers recompose with the new items.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState

internal fun updateItemsInDir(items: List<FileItem>, itemsInDir: MutableState<List<FileItem>>) {
    itemsInDir.value = items
}
