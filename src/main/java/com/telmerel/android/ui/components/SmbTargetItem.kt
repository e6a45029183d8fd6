/*
 * Draws the SMB row of a send-target list and passes a tap to the constructor's callback. A pass
 * that is not skipped fetches the icon, remembers a click lambda keyed on the callback instance
 * and hands it to TargetItem under a literal, non-localized title.
 */
package com.telmerel.android.ui.components

import kotlin.jvm.functions.Function3
import n3.Color
import u1.LazyItemScope
import u2.Composer

internal class SmbTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when changed has bit 0 clear and bit 0x10 set and the composer allows
        // skipping; 0x10 may skip, 0x11 always runs.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val smbIcon = a.a_2.y()
            val iconTint = Color(4278228616L)
            composer.startReplaceGroup(-940571683)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // The lambda is rebuilt only for a different callback instance or an empty slot.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectSmb(
                        onTargetSelected,
                    )
                }
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            TargetItem(
                title = "SMB",
                icon = smbIcon,
                iconTint = iconTint,
                description = null,
                onClick = onClick,
                composer,
                0x186,
                8,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        /**
         * The key sent to the callback matches the displayed title "SMB".
         */
        private fun selectSmb(onTargetSelected: (String) -> Unit) {
            onTargetSelected("SMB")
        }
    }
}
