/*
 * Draws one thumbnail cell of a lazy row: a clickable layout holding the item's image and, for the
 * current index only, a highlight layer. A click runs a SelectMediaIndexAction, which writes this
 * index into currentIndex and sets isPlaying to false. That is the same holder read for isCurrent,
 * so the highlight moves to the clicked cell on the next pass.
 */
package com.telmerel.android.ui

import android.content.Context
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.viewmodels.MediaItem
import n3.x_2
import q2.r0_2
import q2.w6_2
import q2.x6_2
import u2.b_2
import u2.g1_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Renders a clickable thumbnail for a media list item, with a border around the current one.
class MediaRowItem(
    private val items: List<MediaItem>,
    private val currentIndex: g1_2,
    private val isPlaying: i1_2,
    private val context: Context
) : Function4<androidx.compose.foundation.lazy.a_2, Int, p_2, Int, Unit> {

    override fun invoke(
        lazyRowItem: androidx.compose.foundation.lazy.a_2,
        index: Int,
        composer: p_2,
        changed: Int
    ) {
        // Bits 6 record whether lazyRowItem changed (4) or not (2). Bits 0x30 do the same for
        // index (32 or 16), but only when the caller left those bits at zero.
        var dirty = if ((changed and 6) == 0) {
            changed or (if ((composer as t_2).f(lazyRowItem)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as t_2).d(index)) 32 else 16)
        }
        val composerImpl = composer as t_2
        // When R returns false, U() runs and the cell is skipped. With changed 0 and nothing new,
        // dirty is 0x12, which masks with 0x93 to 18, not 146.
        if (!composerImpl.R(dirty and 1, (dirty and 0x93) != 146)) {
            composerImpl.U()
            return
        }

        // index must lie within items; an out-of-range index throws here before anything is drawn.
        val item = items[index]
        composerImpl.a0(843283890)
        val isCurrent = index == readCurrentIndex(currentIndex)
        val modifier = g3.u_2.Companion
        val sizeModifier = androidx.compose.foundation.layout.c_2.m(modifier, 70)

        composerImpl.a0(-1081170324)
        // With index bits 32 (changed), the action is rebuilt. With 16, 0x10 xor 0x30 gives 32,
        // which is not above 32, so the object from O() is reused.
        val indexChanged = ((dirty and 0x70) xor 0x30) > 32 && composerImpl.d(index) || (dirty and 0x30) == 32
        var selectMediaIndex = composerImpl.O()
        if (indexChanged || selectMediaIndex === o_2.b) {
            selectMediaIndex = SelectMediaIndexAction(index, currentIndex, isPlaying)
            composerImpl.l0(selectMediaIndex)
        }
        composerImpl.p(false)
        val clickableModifier = androidx.compose.foundation.c_2.c(
            sizeModifier, false, null, selectMediaIndex as () -> Unit, 15
        )

        // Box layout holding the thumbnail and the optional highlight border
        val measurePolicy = r1.m_2.d(g3.c_2.b, false)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materializedModifier = g3.a_2.c(clickableModifier, composerImpl)
        val constructor = g4.k.b
        composerImpl.e0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.o0()
        }
        b_2.q(measurePolicy, g4.k.g, composerImpl)
        b_2.q(localMap, g4.k.f, composerImpl)
        val setCompositeKeyHash = g4.k.j
        // The hash is handed on only when S is true or O() returns something other than this hash.
        if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(
                compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash
            )
        }
        b_2.q(materializedModifier, g4.k.d, composerImpl)

        val uri = item.uri
        val imageLoader = AppImageLoader.get(context)
        val fillModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val backgroundColor = x_2.b(0.3f, x_2.d)
        val shapes = x6_2.a
        val imageModifier = androidx.compose.foundation.a_2.b(
            fillModifier, backgroundColor, (composerImpl.j(shapes) as w6_2).b
        )
        k8.s_2.b(
            uri, null, imageLoader, imageModifier, null, null, null, e4.n_2.b, 0.0f, null, 0,
            composerImpl, 12582960, 0, 1904
        )

        composerImpl.a0(-225130380)
        // Only the cell whose index equals the value read from currentIndex gets the extra layer.
        // It is emitted after the image, and its shape is read from x6_2.a like the thumbnail's.
        if (isCurrent) {
            r1.m_2.a(
                a.a_2.e(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 2
                        ),
                        x_2.j,
                        (composerImpl.j(shapes) as w6_2).b
                    ),
                    3,
                    (composerImpl.j(r0_2.a) as q2.q0_2).a,
                    (composerImpl.j(shapes) as w6_2).b
                ),
                composerImpl,
                0
            )
        }
        // Each a0 in this method is matched by a later p(false), and e0 by p(true). These three
        // match the highlight a0, the e0 and the first a0 in reverse order, so they must change
        // together with those openings.
        composerImpl.p(false)
        composerImpl.p(true)
        composerImpl.p(false)
    }
}
