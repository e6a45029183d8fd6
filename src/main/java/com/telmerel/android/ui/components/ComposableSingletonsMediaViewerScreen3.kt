/*
 * Supplies a composable lambda that draws an icon with the show-details description. Its vector is
 * built lazily and cached in the static field w7.r_2.X, so the path is only built while that field
 * is still null.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import d0.v1_2
import n3.m1_2
import q2.p2_2

/**
 * Icon with the "show details" content description; the vector is built once and cached.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$3` : (u2.p_2, Int) -> Unit {
    /**
     * The skip check comes first, so a skipped call leaves the cache untouched.
     */
    override fun invoke(composer: u2.p_2, changed: Int) {
        // Nothing changed: skip when the composer allows it
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // A non-null value means an earlier call already built the vector, so construction is
        // skipped.
        var icon: t3.g_2? = w7.r_2.X
        if (icon == null) {
            val builder = t3.e_2("Outlined.Info", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultNodes = t3.j0_2.a
            val fillColor = n3.x_2.b
            val fill = m1_2(fillColor)
            // The path starts empty here rather than being created with a start point. The first
            // call below sets its starting position at (11, 7).
            val path = v1_2()
            path.k(11.0f, 7.0f)
            path.h(2.0f)
            path.p(2.0f)
            path.h(-2.0f)
            path.a()
            path.k(11.0f, 11.0f)
            path.h(2.0f)
            path.p(6.0f)
            path.h(-2.0f)
            path.a()
            path.k(12.0f, 2.0f)
            path.c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.m(4.48f, 10.0f, 10.0f, 10.0f)
            path.m(10.0f, -4.48f, 10.0f, -10.0f)
            path.l(17.52f, 2.0f, 12.0f, 2.0f)
            path.a()
            path.k(12.0f, 20.0f)
            path.d(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
            path.m(3.59f, -8.0f, 8.0f, -8.0f)
            path.m(8.0f, 3.59f, 8.0f, 8.0f)
            path.m(-3.59f, 8.0f, -8.0f, 8.0f)
            path.a()
            // The path data is added only after its final call, so all of the outline is included.
            t3.e_2.a(builder, path.a, 0, fill)
            icon = builder.b()
            // Once the vector is stored, later calls take the non-null branch.
            w7.r_2.X = icon
        }
        val description = w7.r_2.U(composer, R.string.cd_show_details)
        // Draws the icon, cached or just built, with the same fixed trailing arguments as the
        // other icons in this group.
        p2_2.b(icon, description, null, n3.x_2.e, composer, 3072, 4)
    }
}
