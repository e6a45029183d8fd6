/*
 * Shows PaywallScreen with a dismiss handler that writes false to the showPaywall holder. As in
 * the help dialog, the handler is built only when O() returns o_2.b and is reused otherwise.
 */
package com.telmerel.android.ui

import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Shows the paywall screen; dismissing it hides the paywall.
internal class PaywallDialogContent(
    private val showPaywall: i1_2
) : Function2<p_2, Int, Unit> {

    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val composerImpl = composer as t_2
        composerImpl.a0(1780670588)
        var onDismissRequest = composerImpl.O()
        if (onDismissRequest === o_2.b) {
            onDismissRequest = { dismissPaywall(showPaywall) }
            composerImpl.l0(onDismissRequest)
        }
        composerImpl.p(false)
        PaywallScreen(onDismissRequest as () -> Unit, composerImpl, 6)
    }

    companion object {
        private fun dismissPaywall(showPaywall: i1_2) {
            // In the code here, dismissing only writes false to this flag.
            writeShowPaywall(showPaywall, false)
        }
    }
}
