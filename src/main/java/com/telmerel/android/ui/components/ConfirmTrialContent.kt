/*
 * Supplies the confirm button of the cloud trial prompt, using the same composer steps as the
 * other dialog buttons, with content from `getLambda_6`. The click handler turns the confirmation
 * flag off first and clears `pendingCloudTarget` last, whether or not a target was present. In
 * between, and only when `pendingCloudTarget` holds a non-null string, it starts a trial for the
 * matching `CloudService`. It also copies that string into `pendingTarget` and sets
 * `showQualityDialog` to true.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/**
 * Confirm button of the cloud trial confirmation dialog in [FileSendBottomSheet].
 */
internal class ConfirmTrialContent(
    private val showTrialConfirmation: i1_2,
    private val pendingCloudTarget: i1_2,
    private val pendingTarget: i1_2,
    private val showQualityDialog: i1_2,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        // The early exit through `U()` happens only for a mask whose low two bits equal 2 while
        // `D()` is true.
        if ((changed and 3) == 2 && composerImpl.D()) {
            composerImpl.U()
            return
        }
        composerImpl.a0(-1144196241)
        var onClick: Any? = composerImpl.O()
        if (onClick === o_2.b) {
            onClick = confirmTrialContent(showTrialConfirmation, pendingCloudTarget, pendingTarget, showQualityDialog)
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        q2.u_2.o(
            onClick as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$FileSendBottomSheetKt`.INSTANCE.`getLambda_6$app_release`(),
            composerImpl, 805306374, 510,
        )
    }

    companion object {
        /*
         * Confirms the pending cloud trial: starts the trial for the chosen
         * service, keeps the target and opens the quality dialog.
         */
        fun confirmTrialContent(
            showTrialConfirmation: i1_2,
            pendingCloudTarget: i1_2,
            pendingTarget: i1_2,
            showQualityDialog: i1_2,
        ): () -> Unit = {
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$15`(showTrialConfirmation, false)
            val target = FileSendBottomSheetKt.`FileSendBottomSheet$lambda$17`(pendingCloudTarget)
            if (target != null) {
                // Only the exact string "Google Drive" selects `GOOGLE_DRIVE`; any other non-null
                // target, including one with different case or spacing, falls through to
                // `GOOGLE_PHOTOS`.
                val cloudService = if (target == "Google Drive") CloudService.GOOGLE_DRIVE else CloudService.GOOGLE_PHOTOS
                // `startTrial` runs once per click that finds a target; a null target starts no
                // trial and leaves the quality dialog closed.
                CloudTrialManager.startTrial(cloudService)
                // The target is copied into `pendingTarget` because `pendingCloudTarget` is set to
                // null at the end of this handler, which would otherwise lose the chosen service
                // name.
                FileSendBottomSheetKt.`FileSendBottomSheet$lambda$9`(pendingTarget, target)
                FileSendBottomSheetKt.`FileSendBottomSheet$lambda$3`(showQualityDialog, true)
            }
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$18`(pendingCloudTarget, null)
        }
    }
}
