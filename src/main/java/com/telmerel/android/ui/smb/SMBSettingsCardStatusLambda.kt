/*
 * Shows the outcome of the last connection test as a padded row holding an icon, a c_2.q element
 * and a line of text. Only a connectionResult of true selects the success icon, the first color
 * and the connection_successful string. False and null both select the other icon and color and
 * show errorMessage, falling back to the connection_failed string when it is null. The icon and
 * the text always use the same color choice.
 */
package com.telmerel.android.ui.smb

import androidx.compose.foundation.layout.a_2
import com.telmerel.android.R
import g3.r_2
import g3.u_2
import n3.f1_2
import q2.na
import q2.oa_2
import q2.p2_2
import q2.r9_2
import r1.a1_2
import r1.b1_2
import r1.i_2
import r1.s_2
import u2.b_2
import u2.e2_2
import u2.i1_2
import u2.o3_2
import u2.p_2
import u2.t_2
import kotlin.jvm.functions.Function3

/**
 * Holds only the two holders the row reads; nothing here writes state.
 */
internal class SMBSettingsCardStatusLambda(
    private val connectionResult: i1_2<Boolean?>,
    private val errorMessage: i1_2<String?>,
) : Function3<s_2, p_2?, Int, Unit> {
    override fun invoke(cardScope: s_2, composer: p_2?, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 17) == 16) {
            val skippingComposer = composer as t_2
            if (skippingComposer.D()) {
                skippingComposer.U()
                return
            }
        }
        val modifierCompanion: r_2 = u_2.Companion
        val paddedModifier: u_2 = a_2.k(modifierCompanion, 16f)

        // Row with the status icon and the status text
        val rowPolicy: b1_2 = a1_2.a(i_2.a, g3.c_2.l, composer, 48)
        val composerImpl = composer as t_2
        val rowKeyHash = composerImpl.T.hashCode()
        val rowLocals: e2_2 = composerImpl.l()
        val rowModifier: u_2 = g3.a_2.c(paddedModifier, composer)
        val nodeFactory: g4.j_2 = g4.k.b
        composerImpl.e0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        b_2.q(rowPolicy, g4.k.g, composer)
        b_2.q(rowLocals, g4.k.f, composer)
        val setKeyHash: g4.i_2 = g4.k.j
        if (composerImpl.S || composerImpl.O() != rowKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        b_2.q(rowModifier, g4.k.d, composer)
        // connectionResult is read here and again for the tint, the message and the text color;
        // all four tests compare with true, so they agree as long as the value does not change
        // between reads.
        val result: Boolean? = SMBSettingsScreenKt.`SMBSettingsScreen$lambda$25`(connectionResult)
        p2_2.b(
            if (result == true) w7.r_2.y() else android.support.v4.media.session.c_2.C(),
            null,
            null,
            if (SMBSettingsScreenKt.`SMBSettingsScreen$lambda$25`(connectionResult) == true) f1_2.d(4283215696L)
            else f1_2.d(4294198070L),
            composer,
            48,
            4
        )
        // An element built from c_2.q(modifierCompanion, 12f) sits between the icon and the text.
        r1.c_2.a(androidx.compose.foundation.layout.c_2.q(modifierCompanion, 12f), composer)
        val message: String
        if (SMBSettingsScreenKt.`SMBSettingsScreen$lambda$25`(connectionResult) == true) {
            // Each branch opens its own a0 key, and the single p(false) after the branch closes
            // whichever one was opened.
            composerImpl.a0(-15853944)
            message = w7.r_2.U(composer, R.string.connection_successful)
        } else {
            composerImpl.a0(-491419314)
            // Example: false with errorMessage "Timeout" shows "Timeout"; false or null with a
            // null errorMessage shows the connection_failed string.
            message = SMBSettingsScreenKt.`SMBSettingsScreen$lambda$28`(errorMessage)
                ?: w7.r_2.U(composer, R.string.connection_failed)
        }
        composerImpl.p(false)
        val messageColor = if (SMBSettingsScreenKt.`SMBSettingsScreen$lambda$25`(connectionResult) == true) {
            f1_2.d(4283215696L)
        } else {
            f1_2.d(4294198070L)
        }
        val textStyles: o3_2 = oa_2.a
        // The style comes from composerImpl.j(oa_2.a) cast to na, field k, and the color matches
        // the icon's.
        r9_2.b(
            message, null, messageColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
            (composerImpl.j(textStyles) as na).k, composer, 0, 0, 131066
        )
        // Closes the row opened above.
        composerImpl.p(true)
    }
}
