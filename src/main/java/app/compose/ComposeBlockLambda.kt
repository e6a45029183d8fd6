/*
 * Renders one of four layout blocks, chosen by kind, when invoked with a composer and an int of
 * flags. Kinds 0, 1 and 2 and any other value (the secondary constructor uses 3) each build their
 * own modifier and measure policy. They then run the same emit sequence: e0, then k or o0
 * depending on S, then policy, local map, key hash and materialized modifier set through u2.b_2.q
 * and the crashlytics helper. Last, content is invoked, or for kind 2 handed to ob.a_2.k. When R
 * returns false, U runs instead and none of that sequence happens; every branch returns Unit.
 */
package app.compose

import app.adapters.c3_2
import app.adapters.m2

import h4.u2_2

import j1.p1_2

import l1.u1_2

import q2.ea_2
import q2.q3_2

import r1.c1_2
import r1.d1_2
import r1.k0_2

import u2.i1_2

/**
 * The three value fields are cast differently per kind. Kind 0 takes a g3.u_2 modifier and an i1_2
 * state, kind 1 a g3.u_2 and a u1_2, kind 2 two nullable Function2 slots, and other kinds a p1_2
 * and an ea_2. A mismatched type throws ClassCastException on invocation.
 */
class ComposeBlockLambda(
    @JvmField val payload: Any?,
    @JvmField val argument: Any?,
    @JvmField val content: Function2<*, *, *>?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {
    @JvmField
    val unusedKindHolder: Unit = Unit

    /**
     * state goes to payload and field to argument, so the order differs from the primary
     * constructor; kind 3 lands in the else branch of invoke.
     */
    constructor(state: p1_2, content: c3.t_2, field: ea_2)
            : this(state, field, content, 3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read once before the when so kinds 0, 2 and the default share it; kind 1 never uses it.
        val alignment = g3.c_2.b
        when (kind) {
            0 -> {
                val composer = p1 as u2.p_2
                val flags = (p2 as Number).toInt()
                // flags and 3 equal to 2 makes changed false: for flags 6, 6 and 3 is 2, so false;
                // for flags 1 it is 1, so true. The low bit is passed to R separately.
                val changed = (flags and 3) != 2
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(flags and 1, changed)) {
                    val modifier = payload as g3.u_2
                    val state = argument as i1_2
                    // Remembered callback, created once per composition
                    var callback = composerImpl.O()
                    // Only when O returns the sentinel u2.o_2.b is a new m2 built and handed to
                    // l0; any other value from O is reused as it is.
                    if (callback === u2.o_2.b) {
                        callback = m2(state, 1)
                        composerImpl.l0(callback)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val observedModifier = androidx.compose.ui.layout.a_2.d(modifier, callback as Function1<Any?, Unit>)
                    val body = content as c3.t_2
                    // Kind 0 passes true here, while kind 2 and the default pass false with the
                    // same alignment.
                    val measurePolicy = r1.m_2.d(alignment, true)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g3.a_2.c(observedModifier, composerImpl)
                    val constructor = g4.k.b
                    // Emits the layout node, then its content
                    composerImpl.e0()
                    // k receives the constructor g4.k.b only when S is true; otherwise o0 runs,
                    // and the setters below apply in either case.
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.o0()
                    }
                    u2.b_2.q(measurePolicy, g4.k.g, composerImpl)
                    u2.b_2.q(localMap, g4.k.f, composerImpl)
                    val setKeyHash = g4.k.j
                    // The key hash is written when S is true or when the value O returns differs
                    // from the hash of T, so an unchanged hash is not written again.
                    if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    u2.b_2.q(materialized, g4.k.d, composerImpl)
                    // Content is called after every property setter and before p(true); kind 0
                    // passes 0 as its flags.
                    body.invoke(composerImpl, 0)
                    composerImpl.p(true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            1 -> {
                val composer = p1 as u2.p_2
                val flags = (p2 as Number).toInt()
                val changed = (flags and 3) != 2
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(flags and 1, changed)) {
                    // The modifier starts from payload with 0.0f, q3_2.d and 1, then goes through
                    // o and is styled with the u1_2 argument before it is materialized.
                    val modifier = androidx.compose.foundation.layout.a_2.m(payload as g3.u_2, 0.0f, q3_2.d, 1)
                    val minSize = k0_2.Min
                    val styled = ig.d_2.K(androidx.compose.foundation.layout.a_2.o(modifier), argument as u1_2)
                    val body = content as c3.t_2
                    val arrangement = r1.i_2.c
                    // Unlike the other kinds, the policy comes from r1.q_2.a with r1.i_2.c and
                    // g3.c_2.n and needs the composer.
                    val measurePolicy = r1.q_2.a(arrangement, g3.c_2.n, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g3.a_2.c(styled, composerImpl)
                    val constructor = g4.k.b
                    composerImpl.e0()
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.o0()
                    }
                    u2.b_2.q(measurePolicy, g4.k.g, composerImpl)
                    u2.b_2.q(localMap, g4.k.f, composerImpl)
                    val setKeyHash = g4.k.j
                    if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    u2.b_2.q(materialized, g4.k.d, composerImpl)
                    // Kind 1 passes r1.t_2.a as the first argument and 6 as flags.
                    body.invoke(r1.t_2.a, composerImpl, 6)
                    composerImpl.p(true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            2 -> {
                val composer = p1 as u2.p_2
                val flags = (p2 as Number).toInt()
                val changed = (flags and 3) != 2
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(flags and 1, changed)) {
                    // Horizontal padding only on the sides that have a slot
                    val modifier = androidx.compose.foundation.layout.a_2.n(
                        c1_2.a(d1_2.a, g3.u_2.Companion),
                        if ((payload as Function2<*, *, *>?) != null) q3_2.c else 0f,
                        0.0f,
                        if ((argument as Function2<*, *, *>?) != null) q3_2.c else 0f,
                        0.0f,
                        10
                    )
                    val measurePolicy = r1.m_2.d(alignment, false)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g3.a_2.c(modifier, composerImpl)
                    val constructor = g4.k.b
                    composerImpl.e0()
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.o0()
                    }
                    u2.b_2.q(measurePolicy, g4.k.g, composerImpl)
                    u2.b_2.q(localMap, g4.k.f, composerImpl)
                    val setKeyHash = g4.k.j
                    if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    u2.b_2.q(materialized, g4.k.d, composerImpl)
                    // Instead of invoking content and calling p(true), kind 2 passes 0, the raw
                    // content and true to ob.a_2.k.
                    ob.a_2.k(0, content, composerImpl, true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            else -> {
                val composer = p1 as u2.p_2
                val flags = (p2 as Number).toInt()
                val changed = (flags and 3) != 2
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(flags and 1, changed)) {
                    val modifierCompanion: g3.r_2 = g3.u_2.Companion
                    val state = payload as p1_2
                    val modifier = g3.a_2.a(modifierCompanion, u2_2.a, c3_2(state, 8))
                    val body = content as c3.t_2
                    val field = argument as ea_2
                    val measurePolicy = r1.m_2.d(alignment, false)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g3.a_2.c(modifier, composerImpl)
                    val constructor = g4.k.b
                    composerImpl.e0()
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.o0()
                    }
                    u2.b_2.q(measurePolicy, g4.k.g, composerImpl)
                    u2.b_2.q(localMap, g4.k.f, composerImpl)
                    val setKeyHash = g4.k.j
                    if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    u2.b_2.q(materialized, g4.k.d, composerImpl)
                    // The ea_2 field is given to content as its first argument with flags 6.
                    body.invoke(field, composerImpl, 6)
                    composerImpl.p(true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }
        }
    }
}
