/*
 * Supplies the dismiss button of the trial-expired dialog, using the same composer sequence as the
 * other dialog buttons, with content from `getLambda_11`. Its click handler is created by the
 * companion function when `O()` returns `o_2.b`. The handler passes false with `showTrialExpired`
 * to `FileSendBottomSheet$lambda$12` and touches no other state, unlike the paywall button, which
 * also sets `showPaywall`.
 */
package com.telmerel.android.ui.components

import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/**
 * Dismiss button of the trial-expired dialog in [FileSendBottomSheet].
 */
internal class TrialExpiredDismissContent(
    private val showTrialExpired: i1_2,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        // The call returns early after `U()` only when the low two bits of `changed` equal 2 and
        // `D()` is true.
        if ((changed and 3) == 2 && composerImpl.D()) {
            composerImpl.U()
            return
        }
        composerImpl.a0(-1144146394)
        var onClick: Any? = composerImpl.O()
        // The one-state handler is built only for the `o_2.b` result and then handed to `l0`; any
        // other object from `O()` is used as it is.
        if (onClick === o_2.b) {
            onClick = trialExpiredDismissContent(showTrialExpired)
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        q2.u_2.o(
            onClick as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$FileSendBottomSheetKt`.INSTANCE.`getLambda_11$app_release`(),
            composerImpl, 805306374, 510,
        )
    }

    companion object {
        /*
         * Just closes the trial-expired dialog without opening the paywall.
         */
        fun trialExpiredDismissContent(showTrialExpired: i1_2): () -> Unit = {
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$12`(showTrialExpired, false)
        }
    }
}
