/*
 * Emits only the onboarding_skip text, with no node around it, after the same bit-16 skip test as
 * the continue button. textColor comes from n3.x_2.b given 0.5f and member o of the q2.q0_2 value;
 * the call uses flags 24576 and 262122.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import kotlin.jvm.functions.Function3

internal object OnboardingTextButtonSkipLambda : Function3<r1.c1_2, u2.p_2, Int, Unit> {
    override fun invoke(`$this$TextButton`: r1.c1_2, p: u2.p_2, i: Int) {
        if ((i and 0x11) == 16 && (p as u2.t_2).D()) {
            p.U()
        } else {
            val skip = w7.r_2.U(p, R.string.onboarding_skip)
            val colorT = q2.r0_2.a
            val textColor = n3.x_2.b(0.5f, ((p as u2.t_2).j(colorT) as q2.q0_2).o)
            q2.r9_2.b(
                skip,
                null,
                textColor,
                w7.r_2.G(16),
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                p,
                24576,
                0,
                262122,
            )
        }
    }
}
