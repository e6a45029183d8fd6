/*
 * Routes a single-argument call to one of three handlers chosen by an integer code, casting the
 * three stored values and the call argument to the types that handler expects.
 */
package com.telmerel.android.ui.album

import androidx.recyclerview.widget.RecyclerView
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import kotlin.jvm.internal.Ref
import u2.i1_2

/**
 * Single-argument function object shared by several lambdas; [kind] selects
 * which one runs and [first], [second] and [third] hold its captured values.
 */
class AlbumLambdaDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Any kind other than 0 or 1 goes to the drag handler, and a value of the wrong type throws
     * ClassCastException at its cast.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 expects the argument to be a non-null String.
        0 -> SmbDirectorySelectionLambda.saveSMBDirectorySelection(
            first as SMBConfig,
            second as NetworkStorageViewModel,
            third as String,
            p1 as String
        )

        // Kind 1 expects the argument to be a RecyclerView.
        1 -> submitListToRecycler(
            first as Ref.ObjectRef<*>,
            second as List<*>,
            third as List<*>,
            p1 as RecyclerView
        )

        else -> onDragScrollToFraction(
            first as Ref.ObjectRef<*>,
            second as Ref.ObjectRef<*>,
            third as i1_2<Boolean>,
            p1 as Float
        )
    }
}
