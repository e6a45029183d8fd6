/*
 * Holds seventeen cached composable fields for the send bottom sheet, each built once by passing
 * an integer key, a function object and false to c3.t_2. The two objects shown here share one
 * shape: they run a flag check that may skip the body, and otherwise they read a string resource
 * and pass it to r9_2.b with default arguments.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import q2.r9_2
import r1.c1_2
import u2.p_2

/** Cached composable lambdas used by the send bottom sheet. */
internal object `ComposableSingletons$SendBottomSheetKt` {
    /**
     * Field numbers do not match the suffix of the object they wrap: lambda_2 wraps $10, lambda_10
     * wraps $2, and lambda_16 and lambda_17 wrap the $8 and $9 objects below, so check the object
     * name before editing a field.
     */
    internal val lambda_1: Function2<p_2, Int, Unit> =
        c3.t_2(-1295789694, `ComposableSingletons$SendBottomSheetKt$1`, false)

    /**
     * Function3 fields take a c1_2 receiver ahead of the composer and flags, while Function2
     * fields take only the composer and flags.
     */
    internal val lambda_2: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(1558692195, `ComposableSingletons$SendBottomSheetKt$10`, false)

    internal val lambda_3: Function2<p_2, Int, Unit> =
        c3.t_2(-278232066, `ComposableSingletons$SendBottomSheetKt$11`, false)

    internal val lambda_4: Function2<p_2, Int, Unit> =
        c3.t_2(878803132, `ComposableSingletons$SendBottomSheetKt$12`, false)

    internal val lambda_5: Function2<p_2, Int, Unit> =
        c3.t_2(1100110949, `ComposableSingletons$SendBottomSheetKt$13`, false)

    internal val lambda_6: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(-2070938595, `ComposableSingletons$SendBottomSheetKt$14`, false)

    internal val lambda_7: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(1534197211, `ComposableSingletons$SendBottomSheetKt$15`, false)

    internal val lambda_8: Function2<p_2, Int, Unit> =
        c3.t_2(1481541046, `ComposableSingletons$SendBottomSheetKt$16`, false)

    internal val lambda_9: Function2<p_2, Int, Unit> =
        c3.t_2(1136625301, `ComposableSingletons$SendBottomSheetKt$17`, false)

    internal val lambda_10: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(1330093790, `ComposableSingletons$SendBottomSheetKt$2`, false)

    internal val lambda_11: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(640262300, `ComposableSingletons$SendBottomSheetKt$3`, false)

    internal val lambda_12: Function2<p_2, Int, Unit> =
        c3.t_2(587606135, `ComposableSingletons$SendBottomSheetKt$4`, false)

    internal val lambda_13: Function2<p_2, Int, Unit> =
        c3.t_2(242690390, `ComposableSingletons$SendBottomSheetKt$5`, false)

    internal val lambda_14: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(-253672611, `ComposableSingletons$SendBottomSheetKt$6`, false)

    internal val lambda_15: Function2<p_2, Int, Unit> =
        c3.t_2(-306328776, `ComposableSingletons$SendBottomSheetKt$7`, false)

    internal val lambda_16: Function2<p_2, Int, Unit> =
        c3.t_2(-1347574905, `ComposableSingletons$SendBottomSheetKt$8`, false)

    internal val lambda_17: Function2<p_2, Int, Unit> =
        c3.t_2(-801182264, `ComposableSingletons$SendBottomSheetKt$9`, false)
}

/** Text showing the IP address string. */
internal object `ComposableSingletons$SendBottomSheetKt$8` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // The body is skipped only when changed and 3 equals 2 and D() then returns true, in which
        // case U() runs and the method returns. For example, changed = 6 gives 2 and reaches D(),
        // while changed = 0 or 1 always runs the body.
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The looked-up string is the only argument set here besides the composer; 0, 0 and 262142
        // are passed unchanged, as in the object below.
        r9_2.b(w7.r_2.U(composer, R.string.ip_address), null, 0L, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 0, 0, 262142)
    }
}

/** Text showing the manual IP placeholder string. */
internal object `ComposableSingletons$SendBottomSheetKt$9` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as u2.t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // This differs from the object above only in the string resource it reads.
        r9_2.b(w7.r_2.U(composer, R.string.manual_ip_placeholder), null, 0L, 0L, null, 0L, null,
                0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
