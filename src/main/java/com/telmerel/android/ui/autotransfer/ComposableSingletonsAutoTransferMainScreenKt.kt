/*
 * Keeps composable lambdas as singletons, each built once when the object is first loaded and then
 * reused on every call. Each val passes a fixed integer key, a lambda object and false to c3.t_2,
 * then casts the result to a Function2 taking a composer and a changed mask, or to a Function3
 * that also takes a leading scope argument. The private objects below share one shape: they test
 * the changed mask, and when it allows skipping and the composer's D() returns true they call U()
 * and return; otherwise they emit one element. Most of them pass a string resource, read through
 * w7.r_2.U with the composer, to r9_2.b, while two call p2_2.b instead.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import n3.f1_2
import q2.p2_2
import q2.q0_2
import q2.r0_2
import q2.r9_2
import r1.c1_2
import r1.s_2
import u2.o3_2
import u2.p_2
import u2.t_2

/**
 * The vals are initialized in declaration order on first access. Each cast checks only that the
 * result of c3.t_2 implements Function2 or Function3; the type arguments are not checked at
 * runtime.
 */
object `ComposableSingletons$AutoTransferMainScreenKt` {
    internal val lambda_1: Function2<p_2, Int, Unit> =
        c3.t_2(-2069765819, `ComposableSingletons$AutoTransferMainScreenKt$1`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_2: Function2<p_2, Int, Unit> =
        c3.t_2(121831909, `ComposableSingletons$AutoTransferMainScreenKt$12`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_3: Function2<p_2, Int, Unit> =
        c3.t_2(1697477266, `ComposableSingletons$AutoTransferMainScreenKt$16`.INSTANCE, false) as Function2<p_2, Int, Unit>
    /**
     * lambda_4 is the only entry whose scope parameter is s_2 rather than c1_2, so it fits only
     * where a lambda with that receiver type is expected.
     */
    internal val lambda_4: Function3<s_2, p_2, Int, Unit> =
        c3.t_2(1741596377, `ComposableSingletons$AutoTransferMainScreenKt$17`.INSTANCE, false) as Function3<s_2, p_2, Int, Unit>
    internal val lambda_5: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(-30369429, `ComposableSingletons$AutoTransferMainScreenKt$18`.INSTANCE, false) as Function3<c1_2, p_2, Int, Unit>
    internal val lambda_6: Function2<p_2, Int, Unit> =
        c3.t_2(2009002878, `ComposableSingletons$AutoTransferMainScreenKt$19`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_7: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(-164952118, `ComposableSingletons$AutoTransferMainScreenKt$20`.INSTANCE, false) as Function3<c1_2, p_2, Int, Unit>
    internal val lambda_8: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(388558169, `ComposableSingletons$AutoTransferMainScreenKt$21`, false) as Function3<c1_2, p_2, Int, Unit>
    internal val lambda_9: Function2<p_2, Int, Unit> =
        c3.t_2(-472816674, `ComposableSingletons$AutoTransferMainScreenKt$22`, false) as Function2<p_2, Int, Unit>
    internal val lambda_10: Function2<p_2, Int, Unit> =
        c3.t_2(1474913759, `ComposableSingletons$AutoTransferMainScreenKt$2`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_11: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(653481910, `ComposableSingletons$AutoTransferMainScreenKt$3`, false) as Function3<c1_2, p_2, Int, Unit>
    internal val lambda_12: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(-1356474464, `ComposableSingletons$AutoTransferMainScreenKt$4`, false) as Function3<c1_2, p_2, Int, Unit>
    internal val lambda_13: Function2<p_2, Int, Unit> =
        c3.t_2(-802740166, `ComposableSingletons$AutoTransferMainScreenKt$5`, false) as Function2<p_2, Int, Unit>
    internal val lambda_14: Function2<p_2, Int, Unit> =
        c3.t_2(-2140615874, `ComposableSingletons$AutoTransferMainScreenKt$6`, false) as Function2<p_2, Int, Unit>
    internal val lambda_15: Function2<p_2, Int, Unit> =
        c3.t_2(-1820723791, `ComposableSingletons$AutoTransferMainScreenKt$7`, false) as Function2<p_2, Int, Unit>
    internal val lambda_16: Function2<p_2, Int, Unit> =
        c3.t_2(970909621, `ComposableSingletons$AutoTransferMainScreenKt$8`, false) as Function2<p_2, Int, Unit>
    internal val lambda_17: Function2<p_2, Int, Unit> =
        c3.t_2(-269069262, `ComposableSingletons$AutoTransferMainScreenKt$9`, false) as Function2<p_2, Int, Unit>
    internal val lambda_18: Function2<p_2, Int, Unit> =
        c3.t_2(-1772403146, `ComposableSingletons$AutoTransferMainScreenKt$10`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_19: Function2<p_2, Int, Unit> =
        c3.t_2(1282585267, `ComposableSingletons$AutoTransferMainScreenKt$11`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_20: Function2<p_2, Int, Unit> =
        c3.t_2(-220748617, `ComposableSingletons$AutoTransferMainScreenKt$13`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_21: Function2<p_2, Int, Unit> =
        c3.t_2(1528177438, `ComposableSingletons$AutoTransferMainScreenKt$14`.INSTANCE, false) as Function2<p_2, Int, Unit>
    internal val lambda_22: Function3<c1_2, p_2, Int, Unit> =
        c3.t_2(332841864, `ComposableSingletons$AutoTransferMainScreenKt$15`.INSTANCE, false) as Function3<c1_2, p_2, Int, Unit>
}

/**
 * Emits the R.string.ok text; the scope argument is never read.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$3` : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(scope: c1_2, composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 0x11) == 16) {
            // The cast throws ClassCastException if the composer is not a t_2.
            val composerImpl = composer as t_2
            // A matching mask is not enough on its own; the group is skipped only when D() also
            // returns true, otherwise the text is emitted as usual.
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The string is looked up again on each call that is not skipped, rather than stored in
        // the singleton.
        r9_2.b(w7.r_2.U(composer, R.string.ok), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0,
            0, null, composer, 0, 0, 262142)
    }
}

/**
 * Same as the ok object but emits R.string.cancel; its body is identical to the $21 object.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$4` : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(scope: c1_2, composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }
}

/**
 * Emits the R.string.run_now text with no scope argument.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$5` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.run_now), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }
}

private object `ComposableSingletons$AutoTransferMainScreenKt$6` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // The first argument comes from f0.p_2.F(), and the fourth is a fixed value built by
        // f1_2.d from a literal. It therefore does not follow anything read through the composer,
        // unlike the $8 object.
        p2_2.b(f0.p_2.F(), null, null, f1_2.d(4283215696L), composer, 3120, 4)
    }
}

/**
 * Emits the R.string.check_conditions text.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$7` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.check_conditions), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}

private object `ComposableSingletons$AutoTransferMainScreenKt$8` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val icon: t3.g_2 = w7.r_2.y()
        val colorSchemeLocal: o3_2 = r0_2.a
        // Here the fourth argument is read at call time through the composer's j with key r0_2.a
        // and cast to q0_2, and its a field is passed. A composer that is not a t_2, or a result
        // that is not a q0_2, makes the call throw.
        p2_2.b(icon, null, null, ((composer as t_2).j(colorSchemeLocal) as q0_2).a, composer, 48, 4)
    }
}

/**
 * Emits the R.string.edit_rule text.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$9` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.edit_rule), null, 0L, 0L, null, 0L, null, 0L, 0,
            false, 0, 0, null, composer, 0, 0, 262142)
    }
}

/**
 * Scope lambda emitting R.string.cancel, the same as the $4 object.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$21` : Function3<c1_2, p_2, Int, Unit> {
    override fun invoke(scope: c1_2, composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false,
            0, 0, null, composer, 0, 0, 262142)
    }
}

/**
 * Emits the R.string.delete_rule_title text.
 */
private object `ComposableSingletons$AutoTransferMainScreenKt$22` : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        r9_2.b(w7.r_2.U(composer, R.string.delete_rule_title), null, 0L, 0L, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
