/*
 * Passes the t3.g_2 returned by f0.p_2.C() to p2_2.b with no text and with the w field looked up
 * through j(r0_2.a).
 */
package com.telmerel.android.ui.autotransfer

import q2.p2_2
import q2.q0_2
import q2.r0_2
import u2.o3_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt13 : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // C() is called on every run, and this file has no null check or caching around it, unlike
        // the Add and Lock vectors built elsewhere here.
        val icon: t3.g_2 = f0.p_2.C()
        val colorsLocal: o3_2 = r0_2.a
        // The lookup here is the same w field read in the delete_rule and ErrorOutline lambdas.
        p2_2.b(icon, null, null, ((composer as t_2).j(colorsLocal) as q0_2).w, composer, 48, 4)
    }
}
