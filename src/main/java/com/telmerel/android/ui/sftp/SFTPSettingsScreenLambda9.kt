/*
 * Composes the dismiss button of the clear-settings dialog. Its click hands the dialog state and
 * false to the screen's lambda$43.
 */
package com.telmerel.android.ui.sftp

import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Dismiss button of the clear-settings dialog.
internal class SFTPSettingsScreenLambda9(
    private val showClearDialogDelegate: i1_2,
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, i: Int) {
        // When the low two bits of i equal 2 and t.D() returns true, only t.U() is called and no
        // button is composed.
        if ((i and 3) == 2) {
            val t = composer as t_2
            if (t.D()) {
                t.U()
                return
            }
        }
        val t = composer as t_2
        t.a0(600639780)
        val showClearDialogState = showClearDialogDelegate
        var remembered = t.O()
        // A new hide lambda is built and passed to t.l0 only when t.O() returns o_2.b. Otherwise
        // the value from t.O() is cast and used as the click handler.
        if (remembered == o_2.b) {
            remembered = { SFTPSettingsScreenLambda9_hideClearDialog(showClearDialogState) }
            t.l0(remembered)
        }
        val function = remembered as () -> Unit
        t.p(false)
        u_2.o(function, null, false, null, null, null,
            `ComposableSingletons$SFTPSettingsScreenKt`.INSTANCE.`getLambda_2$app_release`(), t, 805306374, 510)
    }
}

private fun SFTPSettingsScreenLambda9_hideClearDialog(showClearDialogDelegate: i1_2): Unit {
    SFTPSettingsScreenKt.`SFTPSettingsScreen$lambda$43`(showClearDialogDelegate, false)
    return Unit
}
