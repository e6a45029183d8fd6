/*
 * Draws the Filled.BrightnessMedium icon, whose vector is built lazily and then stored in a shared
 * field so it is constructed once. The builder gets that name and four 24.0f size values, and
 * every path coordinate lies between 0.69 and 23.31. Icon then draws the result with a modifier
 * chain and a value read from the current composition local.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.Modifier

internal object SettingsScreenKt10 {

    @Composable
    public operator fun invoke() {
        // Build the icon on first use and cache it
        val icon = run {
            var result = b0.c_2.b
            // The field is null only before the first build; once it is set below, every later
            // recomposition, and any other code reading the same field, skips the path work and
            // reuses the stored result.
            if (result == null) {
                val builder = t3.e_2("Filled.BrightnessMedium", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val defaultPath = t3.j0_2.a
                val fill = SolidColor(n3.x_2.b)
                val pathBuilder = k2.i_2.h(n3.q1_2.Companion, 20.0f, 15.31f, 23.31f, 12.0f)
                pathBuilder.i(20.0f, 8.69f)
                pathBuilder.o(4.0f)
                pathBuilder.h(-4.69f)
                pathBuilder.i(12.0f, 0.69f)
                pathBuilder.i(8.69f, 4.0f)
                pathBuilder.g(4.0f)
                pathBuilder.p(4.69f)
                pathBuilder.i(0.69f, 12.0f)
                pathBuilder.i(4.0f, 15.31f)
                pathBuilder.o(20.0f)
                pathBuilder.h(4.69f)
                pathBuilder.i(12.0f, 23.31f)
                pathBuilder.i(15.31f, 20.0f)
                pathBuilder.g(20.0f)
                pathBuilder.p(-4.69f)
                pathBuilder.a()
                pathBuilder.k(12.0f, 18.0f)
                pathBuilder.o(6.0f)
                pathBuilder.d(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                pathBuilder.m(-2.69f, 6.0f, -6.0f, 6.0f)
                pathBuilder.a()
                t3.e_2.a(builder, pathBuilder.a, 0, fill)
                result = builder.b()
                b0.c_2.b = result
            }
            result
        }
        val theme = q2.r0_2.a.current
        // A null content description gives the icon no spoken label for accessibility services.
        Icon(icon, null, androidx.compose.foundation.layout.c_2.m(androidx.compose.foundation.layout.a_2.k(Modifier, 8), 20), theme.j)
    }
}
