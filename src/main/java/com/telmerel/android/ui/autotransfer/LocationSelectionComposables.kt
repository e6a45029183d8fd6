/*
 * Holds six composable lambdas for the location selection screen, each built once by passing its
 * own key and a content lambda to c3.t_2. Five take only a composer and change flags; lambda-3
 * also receives a row scope and tests its flags with the 0x11 mask. They emit calls using the
 * location title, cancel, confirm, search hint, search and find-me strings. Only lambda-6 touches
 * shared state: it builds a vector once and keeps it in d_2.i for every later call.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import g0.h_2
import n3.m1_2
import n3.q1_2
import n3.x_2
import nd.d_2
import q2.p2_2
import q2.r9_2
import r1.c1_2
import t3.e_2
import t3.g_2
import t3.j0_2
import u2.p_2
import w7.r_2

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$LocationSelectionScreenKt` {
    val `lambda-1`: Function2<p_2, Int, Unit> = c3.t_2(
        -1473916160,
        content@{ composer: p_2, i: Int ->
            // Skip when the inputs have not changed since the last composition
            if ((i and 3) == 2) {
                // This passes only when bit 1 of i is set and bit 0 is clear, as for i = 2 or 6.
                // Then a true D() makes the lambda call U() and return without emitting.
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            r9_2.b(
                r_2.U(composer, R.string.location_title), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
        },
        false
    ) as Function2<p_2, Int, Unit>

    val `lambda-2`: Function2<p_2, Int, Unit> = c3.t_2(
        -319134112,
        content@{ composer: p_2, i: Int ->
            if ((i and 3) == 2) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            p2_2.b(h_2.q(), r_2.U(composer, R.string.cancel), null, 0L, composer, 0, 12)
        },
        false
    ) as Function2<p_2, Int, Unit>

    val `lambda-3`: Function3<c1_2, p_2, Int, Unit> = c3.t_2(
        -2130605326,
        content@{ rowScope: c1_2, composer: p_2, i: Int ->
            if ((i and 0x11) == 16) {
                // The 0x11 mask ignores bits 1 to 3, so i = 16 and i = 20 both reach the check
                // while 17 does not.
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            r9_2.b(
                r_2.U(composer, R.string.location_confirm), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
        },
        false
    ) as Function3<c1_2, p_2, Int, Unit>

    val `lambda-4`: Function2<p_2, Int, Unit> = c3.t_2(
        1534615296,
        content@{ composer: p_2, i: Int ->
            if ((i and 3) == 2) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            r9_2.b(
                r_2.U(composer, R.string.location_search_hint), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142
            )
        },
        false
    ) as Function2<p_2, Int, Unit>

    val `lambda-5`: Function2<p_2, Int, Unit> = c3.t_2(
        -1366386784,
        content@{ composer: p_2, i: Int ->
            if ((i and 3) == 2) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            p2_2.b(f0.p_2.G(), r_2.U(composer, R.string.search), null, 0L, composer, 0, 12)
        },
        false
    ) as Function2<p_2, Int, Unit>

    val `lambda-6`: Function2<p_2, Int, Unit> = c3.t_2(
        -827447919,
        content@{ composer: p_2, i: Int ->
            if ((i and 3) == 2) {
                val composerImpl = composer as u2.t_2
                if (composerImpl.D()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The icon vector is built on first use and cached afterwards
            var icon: g_2? = d_2.i
            // A non-null d_2.i means an earlier call already built the vector, so the whole block
            // is skipped and the stored value is reused.
            if (icon == null) {
                // The builder gets the name string and four 24.0f values; the points passed to k
                // and i below, such as (13, 1) and (23, 13), all lie between 0 and 24.
                val builder = e_2("Filled.MyLocation", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val clipPathData = j0_2.a
                val fill = m1_2(x_2.b)
                // The path begins with (12, 8). The calls after it fall into three groups, each
                // ended by path.a(), and all of them feed the one path.a value passed to the
                // builder.
                val path = k2.i_2.g(q1_2.Companion, 12.0f, 8.0f)
                path.d(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                path.m(1.79f, 4.0f, 4.0f, 4.0f)
                path.m(4.0f, -1.79f, 4.0f, -4.0f)
                path.m(-1.79f, -4.0f, -4.0f, -4.0f)
                path.a()
                path.k(20.94f, 11.0f)
                path.d(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                path.i(13.0f, 1.0f)
                path.h(-2.0f)
                path.p(2.06f)
                path.c(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11.0f)
                path.i(1.0f, 11.0f)
                path.p(2.0f)
                path.h(2.06f)
                path.d(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                path.i(11.0f, 23.0f)
                path.h(2.0f)
                path.p(-2.06f)
                path.d(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                path.i(23.0f, 13.0f)
                path.p(-2.0f)
                path.h(-2.06f)
                path.a()
                path.k(12.0f, 19.0f)
                path.d(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                path.m(3.13f, -7.0f, 7.0f, -7.0f)
                path.m(7.0f, 3.13f, 7.0f, 7.0f)
                path.m(-3.13f, 7.0f, -7.0f, 7.0f)
                path.a()
                // Path and fill reach the builder only here, so builder.b() must come after this
                // call for the stored vector to include them.
                e_2.a(builder, path.a, 0, fill)
                icon = builder.b()
                // Storing the result lets later calls take the early branch above. d_2.i is
                // reached through d_2 rather than this lambda, so every caller shares it.
                d_2.i = icon
            }
            p2_2.b(icon, r_2.U(composer, R.string.location_find_me), null, 0L, composer, 0, 12)
        },
        false
    ) as Function2<p_2, Int, Unit>
}
