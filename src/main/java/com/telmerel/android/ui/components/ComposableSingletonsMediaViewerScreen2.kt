/*
 * Supplies a composable lambda that draws an icon with the toggle-rotation description, building
 * its vector on the first run and reusing it afterwards. The vector lives in the static field
 * e8.f_2.B. Each call reads that field, and it is written only when it was null, so once it is set
 * every later call skips the path building.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import n3.m1_2
import n3.q1_2
import q2.p2_2

/**
 * Icon with the "toggle rotation" content description; the vector is built once and cached.
 */
internal object `ComposableSingletons$MediaViewerScreenKt$2` : (u2.p_2, Int) -> Unit {
    /**
     * The skip check runs before anything else, so a skipped call emits nothing and never reads or
     * fills the cache.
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
        // A non-null value means an earlier call already built and stored the vector, so the whole
        // builder block is bypassed.
        var icon: t3.g_2? = e8.f_2.B
        if (icon == null) {
            val builder = t3.e_2("Filled.ScreenRotation", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultNodes = t3.j0_2.a
            val fillColor = n3.x_2.b
            val fill = m1_2(fillColor)
            // Starts the path at (16.48, 2.52). The calls that follow define the outline together,
            // so their order and values must change only as a set.
            val path = k2.i_2.g(q1_2.Companion, 16.48f, 2.52f)
            path.d(3.27f, 1.55f, 5.61f, 4.72f, 5.97f, 8.48f)
            path.h(1.5f)
            path.c(23.44f, 4.84f, 18.29f, 0.0f, 12.0f, 0.0f)
            path.j(-0.66f, 0.03f)
            path.j(3.81f, 3.81f)
            path.j(1.33f, -1.32f)
            path.a()
            path.k(10.23f, 1.75f)
            path.d(-0.59f, -0.59f, -1.54f, -0.59f, -2.12f, 0.0f)
            path.i(1.75f, 8.11f)
            path.d(-0.59f, 0.59f, -0.59f, 1.54f, 0.0f, 2.12f)
            path.j(12.02f, 12.02f)
            path.d(0.59f, 0.59f, 1.54f, 0.59f, 2.12f, 0.0f)
            path.j(6.36f, -6.36f)
            path.d(0.59f, -0.59f, 0.59f, -1.54f, 0.0f, -2.12f)
            path.i(10.23f, 1.75f)
            path.a()
            path.k(14.83f, 21.19f)
            path.i(2.81f, 9.17f)
            path.j(6.36f, -6.36f)
            path.j(12.02f, 12.02f)
            path.j(-6.36f, 6.36f)
            path.a()
            path.k(7.52f, 21.48f)
            path.c(4.25f, 19.94f, 1.91f, 16.76f, 1.55f, 13.0f)
            path.i(0.05f, 13.0f)
            path.c(0.56f, 19.16f, 5.71f, 24.0f, 12.0f, 24.0f)
            path.j(0.66f, -0.03f)
            path.j(-3.81f, -3.81f)
            path.j(-1.33f, 1.32f)
            path.a()
            // Hands the finished path data to the builder with the fill, after the last path call
            // so every segment is included.
            t3.e_2.a(builder, path.a, 0, fill)
            icon = builder.b()
            // Storing the vector here lets the next invocation take the non-null branch and skip
            // construction.
            e8.f_2.B = icon
        }
        // Only the vector is cached; the description is fetched from R.string.cd_toggle_rotation
        // on every call.
        val description = w7.r_2.U(composer, R.string.cd_toggle_rotation)
        p2_2.b(icon, description, null, n3.x_2.e, composer, 3072, 4)
    }
}
