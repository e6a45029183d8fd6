/*
 * Uses the wrapped comparator first and, on a tie, orders by ascending id, so ids 3 and 7 give 3
 * first.
 */
package com.telmerel.android.viewmodels

internal class TimeDateTakenThenId<T>(private val thenBy: java.util.Comparator<T>) : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) previousCompare else kotlin.comparisons.compareValues((a as MediaItem).id, (b as MediaItem).id)
    }
}
