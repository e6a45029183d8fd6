/*
 * Orders MediaItem values newest dateTaken first by swapping the arguments to compareValues.
 */
package com.telmerel.android.viewmodels

internal class TimeDateTakenDescending<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T) = kotlin.comparisons.compareValues((b as MediaItem).dateTaken, (a as MediaItem).dateTaken)
}
