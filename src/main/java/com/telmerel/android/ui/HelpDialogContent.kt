/*
 * Builds the help dialog. A dismiss handler that sets the showHelp holder to false is passed to
 * q2.u_2.o, together with a content lambda taken from ComposableSingletons.
 */
package com.telmerel.android.ui

import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Shows the help dialog; dismissing it hides the dialog.
internal class HelpDialogContent(
    private val showHelp: i1_2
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
        composerImpl.a0(-1464611398)
        var onDismissRequest = composerImpl.O()
        // Unlike the delay menu, no input is checked here. A new handler is built only when O()
        // returns o_2.b; otherwise the object O() returned is reused.
        if (onDismissRequest === o_2.b) {
            onDismissRequest = { dismissHelp(showHelp) }
            composerImpl.l0(onDismissRequest)
        }
        composerImpl.p(false)
        q2.u_2.o(
            onDismissRequest as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$SlideshowScreenKt`.INSTANCE.`getLambda_4$app_release`(),
            composerImpl, 805306374, 510
        )
    }

    companion object {
        private fun dismissHelp(showHelp: i1_2) {
            writeShowHelp(showHelp, false)
        }
    }
}
