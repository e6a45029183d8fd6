/*
 * Supplies the paywall button of the trial-expired dialog, using the shared composer sequence with
 * `getLambda_10` as its content. The click handler holds both `showTrialExpired` and
 * `showPaywall`. On each click it first passes false for the expired dialog and then true for the
 * paywall, so both flags change, in that order.
 */
package com.telmerel.android.ui.components

import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/**
 * Paywall button of the trial-expired dialog in [FileSendBottomSheet].
 */
internal class TrialExpiredPaywallContent(
    private val showTrialExpired: i1_2,
    private val showPaywall: i1_2,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        if ((changed and 3) == 2 && composerImpl.D()) {
            composerImpl.U()
            return
        }
        composerImpl.a0(-1144155247)
        var onClick: Any? = composerImpl.O()
        // Only the `o_2.b` result causes a new two-state handler to be built and passed to `l0`;
        // any other result is cast and used as the handler.
        if (onClick === o_2.b) {
            onClick = trialExpiredPaywallContent(showTrialExpired, showPaywall)
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        // The handler from either branch is cast to `() -> Unit` and given to `q2.u_2.o` together
        // with the content lambda and the constant arguments.
        q2.u_2.o(
            onClick as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$FileSendBottomSheetKt`.INSTANCE.`getLambda_10$app_release`(),
            composerImpl, 805306374, 510,
        )
    }

    companion object {
        /*
         * Closes the trial-expired dialog and shows the paywall.
         */
        fun trialExpiredPaywallContent(showTrialExpired: i1_2, showPaywall: i1_2): () -> Unit = {
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$12`(showTrialExpired, false)
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$6`(showPaywall, true)
        }
    }
}
