/*
 * Draws the label of the manual IP connect button, as a callable that receives the button scope,
 * the composer and a change mask. When the `FileSendBottomSheet$lambda$26` helper returns true for
 * `isConnectingByIP`, it first emits `i6_2.a` and then `r1.c_2.a` before the label. `i6_2.a` gets
 * the modifier passed through `c_2.m` with 16f and a color read through `r0_2.a`, and `r1.c_2.a`
 * gets the modifier passed through `c_2.q` with 8f. Otherwise only the connect string is emitted.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.i6_2
import q2.q0_2
import q2.r0_2
import q2.r9_2
import r1.c1_2
import u2.i1_2
import u2.p_2
import u2.t_2

/**
 * Content of the connect button in the manual IP dialog of [FileSendBottomSheet];
 * shows a progress indicator while connecting.
 */
internal class ConnectButtonContent(
    private val isConnectingByIP: i1_2,
) : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(
        buttonScope: c1_2,
        composer: p_2,
        changed: Int,
    ) {
        val composerImpl = composer as t_2
        // Unlike the two-argument buttons, this test masks with 0x11 and compares the result to
        // 0x10; only that result with `D()` true ends the call early.
        if ((changed and 0x11) == 0x10 && composerImpl.D()) {
            composerImpl.U()
            return
        }
        composerImpl.a0(1033421688)
        if (FileSendBottomSheetKt.`FileSendBottomSheet$lambda$26`(isConnectingByIP)) {
            // One base modifier serves both the indicator and the spacer, and each gets its own
            // size value.
            val modifier: g3.r_2 = g3.u_2.Companion
            i6_2.a(
                androidx.compose.foundation.layout.c_2.m(modifier, 16f),
                (composerImpl.j(r0_2.a) as q0_2).b,
                2f,
                0L,
                0,
                0.0f,
                composerImpl,
                390,
                56,
            )
            r1.c_2.a(
                androidx.compose.foundation.layout.c_2.q(modifier, 8f),
                composerImpl,
            )
        }
        composerImpl.p(false)
        // The label is emitted after the optional indicator, so it comes last in both states.
        r9_2.b(
            w7.r_2.U(composerImpl, R.string.connect),
            null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composerImpl, 0, 0, 262142,
        )
    }
}
