/*
 * Emits a node whose content is a single q2.p2_2.b call. invoke skips all work when (i and 3)
 * equals 2 and D() is true. For example, i = 2 can skip, while i = 3 or i = 0 always builds. On
 * the build path it makes a value from g3.c_2.f and false, then opens a node with e0(). It writes
 * that value, composer.l() and the modifier into the node through u2.b_2.q, and writes the hash
 * only when S is true or O() has changed. It then draws w7.r_2.y() with a modifier from
 * c_2.m(modifier, 100f) and ends with p(true).
 */
package com.telmerel.android.ui

import kotlin.jvm.functions.Function2

internal object OnboardingLambda : Function2<u2.p_2, Int, Unit> {
    override fun invoke(p: u2.p_2, i: Int) {
        if ((i and 3) == 2 && (p as u2.t_2).D()) {
            p.U()
        } else {
            val modifier = g3.u_2.Companion
            val b = r1.m_2.d(
                g3.c_2.f,
                false,
            )
            val composer = p as u2.t_2
            val hashCode = composer.T.hashCode()
            val local = composer.l()
            val modifier2 = g3.a_2.c(
                modifier,
                p,
            )
            val factory = g4.k.b
            composer.e0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.o0()
            }
            u2.b_2.q(
                b,
                g4.k.g,
                p,
            )
            u2.b_2.q(
                local,
                g4.k.f,
                p,
            )
            val hashSetter = g4.k.j
            if (composer.S || composer.O() != hashCode) {
                com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, composer, hashCode, hashSetter)
            }
            u2.b_2.q(
                modifier2,
                g4.k.d,
                p,
            )
            val packageVectorT = w7.r_2.y()
            val modifierM = androidx.compose.foundation.layout.c_2.m(
                modifier,
                100f,
            )
            val colorT = q2.r0_2.a
            // The result of j(q2.r0_2.a) is cast to q2.q0_2, and member a is used as iconColor. If
            // j returns any other type, this line throws ClassCastException.
            val iconColor = ((p as u2.t_2).j(colorT) as q2.q0_2).a
            // 0x1B0 and 0 are the final flag arguments, and null is passed second.
            q2.p2_2.b(
                packageVectorT,
                null,
                modifierM,
                iconColor,
                p,
                0x1B0,
                0,
            )
            // This call follows e0() on the only build path, so any step added between them must
            // not return early.
            composer.p(true)
        }
    }
}
