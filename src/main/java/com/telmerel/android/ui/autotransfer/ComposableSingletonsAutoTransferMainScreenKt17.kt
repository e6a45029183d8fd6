/*
 * Lays out a row, padded by 16f, that holds a cached Lock vector, a 16f spacer and a column with
 * the premium_feature and unlock_auto_transfer texts. Each node is opened with e0(), then created
 * through k(nodeFactory) when S is true or reused through o0() otherwise. Its measure policy,
 * locals, key hash and modifier are then set through the g4.k setters. The row setup must come
 * before the icon, spacer and column so that they follow it, and each of the two nodes is closed
 * by one of the two final p(true) calls.
 */
package com.telmerel.android.ui.autotransfer

import com.telmerel.android.R
import d0.v1_2
import g4.j_2
import n3.m1_2
import n3.x_2
import q2.na
import q2.oa_2
import q2.p2_2
import q2.q0_2
import q2.r0_2
import q2.r9_2
import r1.a1_2
import r1.b1_2
import r4.w0
import u2.e2_2
import u2.o3_2
import u2.p_2
import u2.t_2

internal object ComposableSingletonsAutoTransferMainScreenKt17 : Function3<r1.s_2, p_2, Int, Unit> {
    override fun invoke(cardScope: r1.s_2, composer: p_2, changed: Int) {
        // Bits 0 and 4 are tested here, so a mask of 16 may skip and 17 never does; cardScope is
        // never read.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val modifierCompanion = g3.u_2.Companion
        // The same 16f value is used for both the row padding and the spacer after the icon, so
        // changing it moves both.
        val spacing = 16f
        // The row modifier adds 16f padding through a_2.k and then chains c_2.a.
        val rowModifier: g3.u_2 = androidx.compose.foundation.layout.a_2.k(modifierCompanion, spacing).n(androidx.compose.foundation.layout.c_2.a)
        val rowMeasurePolicy: b1_2 = a1_2.a(r1.i_2.a, g3.c_2.l, composer, 48)
        val composerImpl = composer as t_2
        // Row node: measure policy, locals, key hash and modifier are set by hand
        val rowKeyHash = composerImpl.T.hashCode()
        val rowLocals: e2_2 = composerImpl.l()
        val rowMaterialized: g3.u_2 = g3.a_2.c(rowModifier, composer)
        val nodeFactory: j_2 = g4.k.b
        composerImpl.e0()
        // When S is true, a new node is made from g4.k.b; otherwise o0() is called instead. Either
        // way, the setters below apply to that node.
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        // These setter references are read once and reused for the column further down.
        val setMeasurePolicy: g4.i_2 = g4.k.g
        u2.b_2.q(rowMeasurePolicy, setMeasurePolicy, composer)
        val setLocals: g4.i_2 = g4.k.f
        u2.b_2.q(rowLocals, setLocals, composer)
        val setKeyHash: g4.i_2 = g4.k.j
        // The key hash is written on creation, or when O() differs from the hash computed above.
        // For example, with S false and an equal O(), the call is skipped.
        if (composerImpl.S || composerImpl.O() != rowKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        val setModifier: g4.i_2 = g4.k.d
        u2.b_2.q(rowMaterialized, setModifier, composer)
        // Filled.Lock vector, built once and cached in a static field
        var lockIcon: t3.g_2? = f0.p_2.A
        if (lockIcon == null) {
            val builder = t3.e_2("Filled.Lock", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = m1_2(x_2.b)
            val path = v1_2()
            path.k(18.0f, 8.0f)
            path.h(-1.0f)
            path.i(17.0f, 6.0f)
            path.d(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
            path.l(7.0f, 3.24f, 7.0f, 6.0f)
            path.p(2.0f)
            path.i(6.0f, 8.0f)
            path.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.p(10.0f)
            path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.h(12.0f)
            path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.i(20.0f, 10.0f)
            path.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.a()
            path.k(12.0f, 17.0f)
            path.d(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
            path.m(0.9f, -2.0f, 2.0f, -2.0f)
            path.m(2.0f, 0.9f, 2.0f, 2.0f)
            path.m(-0.9f, 2.0f, -2.0f, 2.0f)
            path.a()
            path.k(15.1f, 8.0f)
            path.i(8.9f, 8.0f)
            path.i(8.9f, 6.0f)
            path.d(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
            path.d(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
            path.p(2.0f)
            path.a()
            // All three subpaths closed by path.a() go into one path list, which is added with a
            // single fill.
            t3.e_2.a(builder, path.a, 0, fill)
            lockIcon = builder.b()
            f0.p_2.A = lockIcon
        }
        val colorsLocal: o3_2 = r0_2.a
        // Unlike the other icons, which read w, this one reads field d from the same j(r0_2.a)
        // lookup.
        p2_2.b(lockIcon!!, null, null, (composerImpl.j(colorsLocal) as q0_2).d, composer, 48, 4)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(modifierCompanion, spacing), composer)
        // Column node holding the two texts
        val columnMeasurePolicy: r1.r_2 = r1.q_2.a(r1.i_2.c, g3.c_2.n, composer, 0)
        val columnKeyHash = composerImpl.T.hashCode()
        val columnLocals: e2_2 = composerImpl.l()
        val columnMaterialized: g3.u_2 = g3.a_2.c(modifierCompanion, composer)
        composerImpl.e0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        u2.b_2.q(columnMeasurePolicy, setMeasurePolicy, composer)
        u2.b_2.q(columnLocals, setLocals, composer)
        if (composerImpl.S || composerImpl.O() != columnKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        u2.b_2.q(columnMaterialized, setModifier, composer)
        val title = w7.r_2.U(composer, R.string.premium_feature)
        val typographyLocal: o3_2 = oa_2.a
        // The typography value is looked up through j(oa_2.a), with field i used for the title and
        // l for the subtitle. The title alone also passes v4.q_2.y.
        val titleStyle: w0 = (composerImpl.j(typographyLocal) as na).i
        r9_2.b(title, null, 0L, 0L, v4.q_2.y, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 131006)
        r9_2.b(w7.r_2.U(composer, R.string.unlock_auto_transfer), null, 0L, 0L, null, 0L, null,
            0L, 0, false, 0, 0, (composerImpl.j(typographyLocal) as na).l, composer, 0, 0, 131070)
        // These two calls match the two e0() calls. The first closes the column and the second
        // closes the row, so adding or removing a node needs a matching change here.
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
