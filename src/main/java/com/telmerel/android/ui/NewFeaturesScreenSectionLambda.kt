/*
 * Lays out one settings section titled by settings_new_features, with rows taken from lambda_3.
 * invoke first folds the padding argument into a flag mask, then either calls U() or builds a
 * node. To build it, it derives a modifier from padding, ig.d_2.G(p2) and 16f, and opens the node
 * with e0(). It then writes the values below into the node, emits SettingsSection and ends with
 * p(true).
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import com.telmerel.android.ui.components.SettingsSection
import kotlin.jvm.functions.Function3

internal object NewFeaturesScreenSectionLambda : Function3<r1.t0_2, u2.p_2, Int, Unit> {
    override fun invoke(padding: r1.t0_2, p2: u2.p_2, i: Int) {
        var changed = i
        // The flag mask is updated only when bits 2 and 4 of i are clear. Example: i = 16 gives 16
        // or 2 = 18 when f(padding) is false, and 16 or 4 = 20 when it is true.
        if ((i and 6) == 0) {
            changed = i or (if ((p2 as u2.t_2).f(padding)) 4 else 2)
        }
        // The mask 0x13 keeps bits 1, 2 and 16, and the test needs exactly 2 and 16. So 18 passes,
        // since 18 and 19 = 18, and reaches D(); 20 gives 16 and always takes the build path.
        if ((changed and 0x13) == 18 && (p2 as u2.t_2).D()) {
            p2.U()
        } else {
            val modifier = androidx.compose.foundation.layout.a_2.k(
                ig.d_2.K(
                    androidx.compose.foundation.layout.c_2.d(
                        androidx.compose.foundation.layout.a_2.j(g3.u_2.Companion, padding),
                        1.0f,
                    ),
                    ig.d_2.G(p2),
                ),
                16f,
            )
            val measurePolicy = r1.q_2.a(
                r1.i_2.c,
                g3.c_2.n,
                p2,
                0,
            )
            val composer = p2 as u2.t_2
            // hashCode is read before the node is opened, because it is compared with O() further
            // down.
            val hashCode = composer.T.hashCode()
            val local = composer.l()
            val modifier2 = g3.a_2.c(
                modifier,
                p2,
            )
            val factory = g4.k.b
            composer.e0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.o0()
            }
            u2.b_2.q(
                measurePolicy,
                g4.k.g,
                p2,
            )
            u2.b_2.q(
                local,
                g4.k.f,
                p2,
            )
            val hashSetter = g4.k.j
            // a_2.v runs only when S is true or O() differs from the stored hash, so an unchanged
            // hash on a reused node is not written again.
            if (composer.S || composer.O() != hashCode) {
                com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, composer, hashCode, hashSetter)
            }
            u2.b_2.q(
                modifier2,
                g4.k.d,
                p2,
            )
            // 0x30 is passed as the final flags argument, and the row content comes from lambda_3
            // rather than from a new lambda on each call.
            SettingsSection(
                w7.r_2.U(p2, R.string.settings_new_features),
                `ComposableSingletons$NewFeaturesScreenKt`.lambda_3,
                p2,
                0x30,
            )
            // Every path that calls e0() reaches this call, so an early return added in between
            // would leave that sequence unended.
            composer.p(true)
        }
    }
}
