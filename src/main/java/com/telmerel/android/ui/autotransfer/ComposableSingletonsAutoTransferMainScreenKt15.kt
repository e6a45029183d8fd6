/*
 * Takes an unused scope plus a composer and mask, and emits three things in order: the Add vector,
 * an 8f spacer and the add_auto_transfer text. The vector is built the first time it is needed and
 * then read back from f0.p_2.q on later runs.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import d0.v1_2
import n3.m1_2
import n3.x_2
import q2.p2_2
import q2.r9_2
import r1.c1_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt15 : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(buttonScope: c1_2, composer: p_2, changed: Int) {
        // Three-parameter lambdas test bits 0 and 4. A mask of 0x10 gives 16 and may skip, while
        // 0x11 gives 17 and always runs.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Filled.Add vector, built once and cached in a static field
        var addIcon: t3.g_2? = f0.p_2.q
        // The builder branch runs only while f0.p_2.q is null. Once the result is stored at the
        // end of the block, later runs skip straight to drawing.
        if (addIcon == null) {
            val builder = t3.e_2("Filled.Add", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = m1_2(x_2.b)
            val path = v1_2()
            path.k(19.0f, 13.0f)
            path.h(-6.0f)
            path.p(6.0f)
            path.h(-2.0f)
            path.p(-6.0f)
            path.g(5.0f)
            path.p(-2.0f)
            path.h(6.0f)
            path.o(5.0f)
            path.h(2.0f)
            path.p(6.0f)
            path.h(6.0f)
            path.p(2.0f)
            path.a()
            // path.a, the commands gathered by the calls above, is added to the builder with the
            // fill m1_2(x_2.b), and builder.b() then yields the t3.g_2 that is cached.
            t3.e_2.a(builder, path.a, 0, fill)
            addIcon = builder.b()
            f0.p_2.q = addIcon
        }
        // The !! cannot fail here, because either the field was already set or the branch above
        // has just assigned it.
        p2_2.b(addIcon!!, null, null, 0L, composer, 48, 12)
        // The 8f spacer from c_2.q sits between the icon and the text, so the order of these three
        // calls is the order they appear in.
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(g3.u_2.Companion, 8f), composer)
        r9_2.b(w7.r_2.U(composer, R.string.add_auto_transfer), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
