/*
 * Supplies the dismiss button of the cloud trial prompt as a callable that takes a composer and a
 * change mask. It gets a click handler from the composer and passes it, with the content lambda
 * `lambda_7`, to `q2.u_2.o`. The handler is built by the companion function only when `O()`
 * returns `o_2.b`. When run, it passes false with `showTrialConfirmation` and null with
 * `pendingCloudTarget` to the `FileSendBottomSheetKt` helpers, so running it twice leaves the same
 * values.
 */
package com.telmerel.android.ui.components

import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/**
 * Dismiss button of the cloud trial confirmation dialog in [FileSendBottomSheet].
 */
internal class CloudPromptDismissContent(
    private val showTrialConfirmation: i1_2,
    private val pendingCloudTarget: i1_2,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        // Only when the low two bits of `changed` are exactly 2 and `D()` returns true does the
        // call end after `U()`, with no handler or button produced.
        if ((changed and 3) == 2 && composerImpl.D()) {
            composerImpl.U()
            return
        }
        composerImpl.a0(-1144173474)
        var onClick: Any? = composerImpl.O()
        // A new lambda holding the two state objects is created only for the `o_2.b` result and is
        // then passed to `l0`; any other object returned by `O()` is used as the handler
        // unchanged.
        if (onClick === o_2.b) {
            onClick = cloudPromptDismissContent(showTrialConfirmation, pendingCloudTarget)
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        q2.u_2.o(
            onClick as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$FileSendBottomSheetKt`.lambda_7,
            composerImpl, 805306374, 510,
        )
    }

    companion object {
        /*
         * Closes the confirmation dialog and clears the pending cloud target.
         */
        fun cloudPromptDismissContent(showTrialConfirmation: i1_2, pendingCloudTarget: i1_2): () -> Unit = {
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$15`(showTrialConfirmation, false)
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$18`(pendingCloudTarget, null)
        }
    }
}
