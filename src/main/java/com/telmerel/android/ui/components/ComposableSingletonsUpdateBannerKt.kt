/*
 * Supplies two cached composable fields for the update banner. The Function3 object builds a row
 * node by hand: it takes a measure policy from a1_2.a, brackets its work between e0() and p(true),
 * and writes the policy, local map, key hash and modifier through u2.b_2.q. It then emits the
 * update text, a 4f spacer and a 14f icon. The Function2 object emits the close-string icon at
 * 16f.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.na
import q2.oa_2
import q2.p2_2
import q2.r9_2
import r1.a1_2
import r1.c1_2
import u2.p_2

internal object `ComposableSingletons$UpdateBannerKt` {
    internal val lambda_1: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(1152203231, `ComposableSingletons$UpdateBannerKt$1`, false)

    internal val lambda_2: Function2<p_2, Int, Unit> =
        c3.t_2(1759825920, `ComposableSingletons$UpdateBannerKt$2`, false)
}

/** Button content: a row with the update text, a spacer and an icon. */
internal object `ComposableSingletons$UpdateBannerKt$1` : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(rowScope: c1_2, composer: p_2, changed: Int) {
        // This uses mask 0x11 instead of 3. For example, changed = 0x10 gives 16 and may skip
        // through D() and U(), while 0x11 gives 17 and always runs.
        if ((changed and 0x11) == 16) {
            val skipComposer = composer as u2.t_2
            if (skipComposer.D()) {
                skipComposer.U()
                return
            }
        }
        val modifier = g3.u_2.Companion
        val measurePolicy = a1_2.a(r1.i_2.a, g3.c_2.l, composer, 48)
        val composerImpl = composer as u2.t_2
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materializedModifier = g3.a_2.c(modifier, composer)
        val constructor = g4.k.b
        val applier = composerImpl.a
        composerImpl.e0()
        // e0() is called before this branch. k(constructor) runs when S is true and o0() runs
        // otherwise, so the setters below run on both paths.
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.o0()
        }
        u2.b_2.q(measurePolicy, g4.k.g, composer)
        u2.b_2.q(localMap, g4.k.f, composer)
        val setCompositeKeyHash = g4.k.j
        // The key hash is written when S is true or when O() differs from the hash of T. An
        // existing node whose O() already equals it skips the write.
        if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        u2.b_2.q(materializedModifier, g4.k.d, composer)
        val label = w7.r_2.U(composer, R.string.version_update_now)
        val typographyLocal = oa_2.a
        r9_2.b(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composerImpl.j(typographyLocal) as na).m, composer, 0, 0, 131070)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(modifier, 4f), composer)
        p2_2.b(ig.d_2.w(), null, androidx.compose.foundation.layout.c_2.m(modifier, 14f), 0L, composer, 432, 8)
        // Every path past the skip check reaches both e0() above and this p(true), with the
        // setters and children between them.
        composerImpl.p(true)
    }
}

/** Icon described by the close string. */
internal object `ComposableSingletons$UpdateBannerKt$2` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // This uses flags 384 and 8, where the share screen's icon, which has no modifier, uses 0
        // and 12.
        p2_2.b(e8.f_2.o(), w7.r_2.U(composer, R.string.close),
                androidx.compose.foundation.layout.c_2.m(g3.u_2.Companion, 16f), 0L, composer, 384, 8)
    }
}
