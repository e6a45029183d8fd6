/*
 * Builds the content of a text button: the onboarding_continue text, a 4f spacer and a trailing
 * 20f item. All of them sit in one node laid out with r1.i_2.a and g3.c_2.l. contentColor is read
 * once from member a of the q2.q0_2 value, and the same value goes to both the text and the
 * trailing q2.p2_2.b call. Changing it changes both. The node is opened with e0() and filled
 * through u2.b_2.q, and the hash is written through a_2.v only when S is true or O() differs. The
 * three children are emitted in order, and p(true) ends the sequence.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import kotlin.jvm.functions.Function3

internal object OnboardingTextButtonContinueLambda : Function3<r1.c1_2, u2.p_2, Int, Unit> {
    override fun invoke(`$this$TextButton`: r1.c1_2, p: u2.p_2, i: Int) {
        // Skips when bit 16 is set, bit 1 is clear and D() is true. For example, i = 16 can skip,
        // while i = 17 always builds.
        if ((i and 0x11) == 16 && (p as u2.t_2).D()) {
            p.U()
        } else {
            val colorT = q2.r0_2.a
            val composer = p as u2.t_2
            // Read before the node is opened and reused twice below, so the text and the trailing
            // item never get different values from separate lookups.
            val contentColor = (composer.j(colorT) as q2.q0_2).a
            val modifier = g3.u_2.Companion
            val b = r1.a1_2.a(
                r1.i_2.a,
                g3.c_2.l,
                p,
                0x30,
            )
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
            val continueText = w7.r_2.U(p, R.string.onboarding_continue)
            val l = w7.r_2.G(16)
            // Only the text, contentColor, the 16 from w7.r_2.G, v4.q_2.x and the composer vary
            // here. The rest are fixed defaults, governed by 0x186000 and 262058.
            q2.r9_2.b(
                continueText,
                null,
                contentColor,
                l,
                v4.q_2.x,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                p,
                0x186000,
                0,
                262058,
            )
            // The 4f from c_2.q sits between the text and the trailing item, so it only separates
            // them. Removing it leaves the two children adjacent.
            r1.c_2.a(
                androidx.compose.foundation.layout.c_2.q(
                    modifier,
                    4f,
                ),
                p,
            )
            // Passes the same 0x1B0 and 0 flags as the onboarding item, but sized through c_2.m
            // with 20f instead of 100f.
            q2.p2_2.b(
                a.a_2.r(),
                null,
                androidx.compose.foundation.layout.c_2.m(
                    modifier,
                    20f,
                ),
                contentColor,
                p,
                0x1B0,
                0,
            )
            // Ends the node opened by e0() on this same path; no return may be placed between
            // them.
            composer.p(true)
        }
    }
}
