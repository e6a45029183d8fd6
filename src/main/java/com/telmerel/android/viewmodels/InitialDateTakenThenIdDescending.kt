/*
 * Uses the wrapped comparator first and, on a tie, orders by descending id, so equal entries with
 * ids 3 and 7 give 7 first.
 */
package com.telmerel.android.viewmodels

internal class InitialDateTakenThenIdDescending<T>(private val thenByDescending: java.util.Comparator<T>) : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = thenByDescending.compare(a, b)
        return if (previousCompare != 0) previousCompare else kotlin.comparisons.compareValues((b as MediaItem).id, (a as MediaItem).id)
    }
}
