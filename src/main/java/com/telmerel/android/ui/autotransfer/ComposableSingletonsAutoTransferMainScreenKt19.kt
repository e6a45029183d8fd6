/*
 * Draws the ErrorOutline vector and passes the w field read through j(r0_2.a) to p2_2.b. The
 * vector is built on first use and cached in b0.c_2.e, a field in a different class from the one
 * that holds the Add and Lock vectors.
 */
package com.telmerel.android.ui.autotransfer

import d0.v1_2
import n3.m1_2
import n3.x_2
import q2.p2_2
import q2.q0_2
import q2.r0_2
import u2.o3_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt19 : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // A mask with low bits binary 10 may take the early return; any other value always runs
        // the body.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Filled.ErrorOutline vector, built once and cached in a static field
        var errorIcon: t3.g_2? = b0.c_2.e
        // This branch runs only while b0.c_2.e is null. After the store at the end of the block,
        // later runs reuse the stored vector and rebuild nothing.
        if (errorIcon == null) {
            val builder = t3.e_2("Filled.ErrorOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = m1_2(x_2.b)
            val path = v1_2()
            path.k(11.0f, 15.0f)
            path.h(2.0f)
            path.p(2.0f)
            path.h(-2.0f)
            path.a()
            path.k(11.0f, 7.0f)
            path.h(2.0f)
            path.p(6.0f)
            path.h(-2.0f)
            path.a()
            path.k(11.99f, 2.0f)
            path.c(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.m(4.47f, 10.0f, 9.99f, 10.0f)
            path.c(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
            path.l(17.52f, 2.0f, 11.99f, 2.0f)
            path.a()
            path.k(12.0f, 20.0f)
            path.d(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
            path.m(3.58f, -8.0f, 8.0f, -8.0f)
            path.m(8.0f, 3.58f, 8.0f, 8.0f)
            path.m(-3.58f, 8.0f, -8.0f, 8.0f)
            path.a()
            // Four subpaths, each ended by path.a(), are collected into path.a and added to the
            // builder with a single fill before builder.b() produces the result.
            t3.e_2.a(builder, path.a, 0, fill)
            errorIcon = builder.b()
            b0.c_2.e = errorIcon
        }
        val colorsLocal: o3_2 = r0_2.a
        // The !! holds because the field was either already set or assigned in the branch above.
        p2_2.b(errorIcon!!, null, null, ((composer as t_2).j(colorsLocal) as q0_2).w, composer, 48, 4)
    }
}
