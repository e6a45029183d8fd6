/*
 * Holds the settings screen's reusable lambdas as fields of one object, each built once by passing
 * a numeric key, a stateless Function2 or Function3 instance and false to c3.t_2. Every lambda
 * class starts with the same guard on the changed flags. After the guard, a body either passes a
 * string resource looked up through w7.r_2.U to r9_2.b, or passes an icon, a modifier and a tint
 * to p2_2.b. The icon bodies always cast the composer to u2.t_2 to read their tint under the key
 * r0_2.a, so any other u2.p_2 fails there with a ClassCastException.
 */
package com.telmerel.android.ui

import com.telmerel.android.R
import n3.x_2
import q2.p2_2
import q2.r0_2
import q2.r9_2
import u2.o3_2

/**
 * Composable 단일 항목 저장소 (ComposableSingletons$SettingsScreenKt).
 * 재구성 없이 Composable 람다를 하나의 싱글톤으로 유지합니다.
 */
object `ComposableSingletons$SettingsScreenKt` {
    /**
     * Field numbers do not follow the class suffixes: lambda_1 wraps $1, lambda_2 to lambda_8 wrap
     * $8 to $14, lambda_9 wraps $15, and lambda_10 to lambda_15 wrap $2 to $7, so check the
     * INSTANCE argument before editing a body.
     */
    internal val lambda_1: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-1528250250, `ComposableSingletons$SettingsScreenKt$1`.INSTANCE, false)
    internal val lambda_2: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-1400750097, `ComposableSingletons$SettingsScreenKt$8`.INSTANCE, false)
    internal val lambda_3: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-215788788, `ComposableSingletons$SettingsScreenKt$9`.INSTANCE, false)
    internal val lambda_4: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-1806037874, `ComposableSingletons$SettingsScreenKt$10`.INSTANCE, false)
    internal val lambda_5: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-1825822706, `ComposableSingletons$SettingsScreenKt$11`.INSTANCE, false)
    internal val lambda_6: Function2<u2.p_2, Int, Unit> =
        c3.t_2(1249226053, `ComposableSingletons$SettingsScreenKt$12`.INSTANCE, false)
    internal val lambda_7: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-521080442, `ComposableSingletons$SettingsScreenKt$13`.INSTANCE, false)
    internal val lambda_8: Function2<u2.p_2, Int, Unit> =
        c3.t_2(2083641645, `ComposableSingletons$SettingsScreenKt$14`.INSTANCE, false)
    /**
     * lambda_9, lambda_12 and lambda_13 take an extra leading r1.c1_2 argument, so their bodies
     * test changed with the mask 0x11 instead of 3.
     */
    internal val lambda_9: Function3<r1.c1_2, u2.p_2, Int, Unit> =
        c3.t_2(945074884, `ComposableSingletons$SettingsScreenKt$15`.INSTANCE, false)
    internal val lambda_10: Function2<u2.p_2, Int, Unit> =
        c3.t_2(145253065, `ComposableSingletons$SettingsScreenKt$2`.INSTANCE, false)
    internal val lambda_11: Function2<u2.p_2, Int, Unit> =
        c3.t_2(6467658, `ComposableSingletons$SettingsScreenKt$3`.INSTANCE, false)
    internal val lambda_12: Function3<r1.c1_2, u2.p_2, Int, Unit> =
        c3.t_2(-1365850120, `ComposableSingletons$SettingsScreenKt$4`.INSTANCE, false)
    internal val lambda_13: Function3<r1.c1_2, u2.p_2, Int, Unit> =
        c3.t_2(-1673396230, `ComposableSingletons$SettingsScreenKt$5`.INSTANCE, false)
    internal val lambda_14: Function2<u2.p_2, Int, Unit> =
        c3.t_2(-1469876097, `ComposableSingletons$SettingsScreenKt$6`.INSTANCE, false)
    internal val lambda_15: Function2<u2.p_2, Int, Unit> =
        c3.t_2(539212560, `ComposableSingletons$SettingsScreenKt$7`.INSTANCE, false)
}

/**
 * Body of lambda_10; invoke reads only composer and changed, so the one shared INSTANCE can serve
 * every call.
 */
internal class `ComposableSingletons$SettingsScreenKt$2` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        // 재구성이 필요 없으면 건너뜁니다.
        if ((changed and 3) == 2) {
            // Worked case: changed = 6 gives 6 and 3 = 2, so D() decides, and if it returns true
            // U() runs and nothing is emitted; changed = 3 or 0 masks to 3 or 0 and goes straight
            // to the text call.
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The only varying input is R.string.trial_title_14day resolved through w7.r_2.U; every
        // other argument is a zero, null or false literal followed by 0, 0 and 262142, the same in
        // every text body here.
        r9_2.b(w7.r_2.U(composer, R.string.trial_title_14day), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$2`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$3` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Same shape as $2, with R.string.trial_message_14day as the only difference; this body
        // backs lambda_11.
        r9_2.b(w7.r_2.U(composer, R.string.trial_message_14day), null, 0L, 0L, null, 0L, null,
            0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$3`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$4` : Function3<r1.c1_2, u2.p_2, Int, Unit> {
    override fun invoke(rowScope: r1.c1_2, composer: u2.p_2, changed: Int) {
        // The row-scoped variant keeps bits 0 and 4: changed = 0x12 masks to 16 and may skip
        // through D(), while 0x11 masks to 17 and always reaches the text call.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Resolves R.string.save for lambda_12; the rowScope argument is never read.
        r9_2.b(w7.r_2.U(composer, R.string.save), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0,
            0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$4`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$5` : Function3<r1.c1_2, u2.p_2, Int, Unit> {
    override fun invoke(rowScope: r1.c1_2, composer: u2.p_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Renders R.string.cancel for lambda_13; $15 has an identical body, so a change to this
        // label must be made in both.
        r9_2.b(w7.r_2.U(composer, R.string.cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$5`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$6` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Resolves R.string.edit_device_name for lambda_14; $9 reuses the same resource as its
        // icon description.
        r9_2.b(w7.r_2.U(composer, R.string.edit_device_name), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$6`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$7` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Resolves R.string.device_name_model_placeholder for lambda_15.
        r9_2.b(w7.r_2.U(composer, R.string.device_name_model_placeholder), null, 0L, 0L, null,
            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$7`()
    }
}

/**
 * Body of lambda_2, the only body here that assembles its own icon data instead of taking it from
 * a call.
 */
internal class `ComposableSingletons$SettingsScreenKt$8` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // 캐시된 아이콘이 없으면 경로를 직접 만들어 캐시합니다.
        var icon: t3.g_2? = a.a_2.j
        // a.a_2.j lives outside this instance, so once it is set, every later invocation skips the
        // build and reuses the same icon object.
        if (icon == null) {
            val builder = t3.e_2("Filled.Smartphone", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultPathData: List<*> = t3.j0_2.a
            val fillColor = x_2.b
            val fill = n3.m1_2(fillColor)
            // The path begins with k2.i_2.h given 17, 1.01, 7 and 1, and the chained calls that
            // follow are applied in sequence to the same pathBuilder, so their order is part of
            // the result.
            val pathBuilder: d0.v1_2 = k2.i_2.h(n3.q1_2.Companion, 17.0f, 1.01f, 7.0f, 1.0f)
            pathBuilder.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            pathBuilder.p(18.0f)
            pathBuilder.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.h(10.0f)
            pathBuilder.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.o(3.0f)
            pathBuilder.d(0.0f, -1.1f, -0.9f, -1.99f, -2.0f, -1.99f)
            pathBuilder.a()
            pathBuilder.k(17.0f, 19.0f)
            pathBuilder.g(7.0f)
            pathBuilder.o(5.0f)
            pathBuilder.h(10.0f)
            pathBuilder.p(14.0f)
            pathBuilder.a()
            // Hands the collected pathBuilder.a and the fill made from x_2.b to the builder before
            // builder.b() produces the icon, so every path call must come before this line.
            t3.e_2.a(builder, pathBuilder.a, 0, fill)
            icon = builder.b()
            a.a_2.j = icon
        }
        // Same modifier chain as $14: 8 is passed to a_2.k on g3.u_2.Companion, then 20 is passed
        // to c_2.m.
        val modifier = androidx.compose.foundation.layout.c_2.m(
            androidx.compose.foundation.layout.a_2.k(g3.u_2.Companion, 8), 20)
        val colorLocal: o3_2 = r0_2.a
        // The icon is cached but the tint is not: it is read on every invocation from the composer
        // under r0_2.a, as field a of the cast q2.q0_2, and null is passed as the description.
        p2_2.b(icon, null, modifier, ((composer as u2.t_2).j(colorLocal) as q2.q0_2).a, composer, 432, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$8`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$9` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Body of lambda_3: unlike $8, it takes its icon from y3.f_2.v() and labels it with
        // R.string.edit_device_name.
        val icon = y3.f_2.v()
        val description = w7.r_2.U(composer, R.string.edit_device_name)
        val colorLocal: o3_2 = r0_2.a
        // The tint is x_2.b applied to 0.7f and the color read under r0_2.a, so it follows that
        // composer value rather than being fixed.
        val tint = x_2.b(0.7f, ((composer as u2.t_2).j(colorLocal) as q2.q0_2).a)
        // Only 20 is passed to c_2.m here, without the a_2.k step with 8 that $8 and $14 apply.
        p2_2.b(icon, description, androidx.compose.foundation.layout.c_2.m(g3.u_2.Companion, 20), tint, composer, 384, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$9`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$14` : Function2<u2.p_2, Int, Unit> {
    override fun invoke(composer: u2.p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Body of lambda_8: it uses the same modifier, tint lookup and null description as $8, but
        // calls b0.c_2.u() for the icon on every invocation, with no caching in this class.
        val icon = b0.c_2.u()
        val modifier = androidx.compose.foundation.layout.c_2.m(
            androidx.compose.foundation.layout.a_2.k(g3.u_2.Companion, 8), 20)
        val colorLocal: o3_2 = r0_2.a
        p2_2.b(icon, null, modifier, ((composer as u2.t_2).j(colorLocal) as q2.q0_2).a, composer, 432, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$14`()
    }
}

internal class `ComposableSingletons$SettingsScreenKt$15` : Function3<r1.c1_2, u2.p_2, Int, Unit> {
    override fun invoke(rowScope: r1.c1_2, composer: u2.p_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Body of lambda_9; identical to $5, so both render R.string.cancel.
        r9_2.b(w7.r_2.U(composer, R.string.cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsScreenKt$15`()
    }
}
