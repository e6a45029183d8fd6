/*
 * Orders MediaItem values oldest dateTaken first; arguments must be MediaItem instances.
 */
package com.telmerel.android.viewmodels

internal class TimeDateTakenAscending<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T) = kotlin.comparisons.compareValues((a as MediaItem).dateTaken, (b as MediaItem).dateTaken)
}
