/*
 * Shows PaywallScreen inside the send bottom sheet and closes it by clearing the shared
 * showPaywall state. The dismiss lambda is remembered once per group, so PaywallScreen receives
 * the same onBack on every recomposition.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.ui.PaywallScreen
import kotlin.jvm.functions.Function2
import u2.Composer
import u2.MutableState

internal class SendBottomSheetPaywallContent(
    private val showPaywall: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // May skip only when bit 0 of changed is clear, bit 1 is set and the composer allows it:
        // 0x2 may skip, while 0x3 always runs.
        if ((changed and 0x3) != 2 ||
            !composer.skipping
        ) {
            composer.startReplaceGroup(-1633333956)
            val showPaywall = this.showPaywall
            var value = composer.rememberedValue()
            // Only an empty slot creates the lambda, so the first one built is kept for the life
            // of this group.
            if (value === Composer.Empty) {
                value = { dismissPaywall(showPaywall) }
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = value as () -> Unit
            composer.endReplaceGroup()
            PaywallScreen(onBack = onDismiss, composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        /**
         * Writes false to the shared flag, and composables reading that state recompose with the
         * new value.
         */
        private fun dismissPaywall(showPaywall: MutableState<Boolean>) {
            showPaywall.value = false
        }
    }
}
