/*
 * Holds four composable lambdas for the auto-transfer wizard. Each is built once as a property by
 * passing its own integer key and a content lambda to c3.t_2, then cast back to its function type.
 * Every lambda first tests its change flags and may return early. Otherwise it emits calls that
 * use the cancel, wizard_back, wizard_next or wizard_save string.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import g0.h_2
import g3.u_2
import ig.d_2
import q2.p2_2
import q2.r9_2
import r1.c1_2
import u2.p_2
import w7.r_2

/**
 * Covers the casts after each c3.t_2 call, whose generic function types cannot be checked at
 * runtime.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$AutoTransferWizardScreenKt` {
    val `lambda-1`: Function2<p_2, Int, Unit> = c3.t_2(
        23956822,
        content@{ composer: p_2, i: Int ->
            // Skip when the inputs have not changed since the last composition
            if ((i and 3) == 2) {
                // This passes only when bit 1 of i is set and bit 0 is clear: i = 6 passes and i =
                // 3 does not. Only then, and only if D() returns true, U() is called and the
                // lambda returns without emitting anything.
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            p2_2.b(e8.f_2.o(), r_2.U(composer, R.string.cancel), null, 0L, composer, 0, 12)
        },
        false
    ) as Function2<p_2, Int, Unit>

    val `lambda-2`: Function3<c1_2, p_2, Int, Unit> = c3.t_2(
        -1968395385,
        content@{ rowScope: c1_2, composer: p_2, i: Int ->
            if ((i and 0x11) == 16) {
                // Mask 0x11 keeps bits 0 and 4 and ignores the bits between them, so i = 16 or 18
                // reaches the early return while 17 does not.
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            p2_2.b(h_2.q(), null, null, 0L, composer, 48, 12)
            r1.c_2.a(androidx.compose.foundation.layout.c_2.q(u_2.Companion, 8f), composer)
            r9_2.b(
                r_2.U(composer, R.string.wizard_back), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
        },
        false
    ) as Function3<c1_2, p_2, Int, Unit>

    val `lambda-3`: Function3<c1_2, p_2, Int, Unit> = c3.t_2(
        1023724988,
        content@{ rowScope: c1_2, composer: p_2, i: Int ->
            if ((i and 0x11) == 16) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            r9_2.b(
                r_2.U(composer, R.string.wizard_next), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
            // The same 8f call sits between the two calls of each row lambda; here the wizard_next
            // text comes before it, while back and save put their p2_2.b call first.
            r1.c_2.a(androidx.compose.foundation.layout.c_2.q(u_2.Companion, 8f), composer)
            p2_2.b(d_2.w(), null, null, 0L, composer, 48, 12)
        },
        false
    ) as Function3<c1_2, p_2, Int, Unit>

    val `lambda-4`: Function3<c1_2, p_2, Int, Unit> = c3.t_2(
        -290670203,
        content@{ rowScope: c1_2, composer: p_2, i: Int ->
            if ((i and 0x11) == 16) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            p2_2.b(y3.f_2.t(), null, null, 0L, composer, 48, 12)
            r1.c_2.a(androidx.compose.foundation.layout.c_2.q(u_2.Companion, 8f), composer)
            r9_2.b(
                r_2.U(composer, R.string.wizard_save), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
        },
        false
    ) as Function3<c1_2, p_2, Int, Unit>
}
