/*
 * Orders MediaItem values newest dateTaken first; non-MediaItem arguments throw
 * ClassCastException.
 */
package com.telmerel.android.viewmodels

internal class InitialDateTakenDescending<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T) = kotlin.comparisons.compareValues((b as MediaItem).dateTaken, (a as MediaItem).dateTaken)
}
