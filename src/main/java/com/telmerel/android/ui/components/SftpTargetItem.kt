/*
 * Draws the SFTP row of a send-target list and passes a tap to the constructor's callback. A pass
 * that is not skipped fetches the icon, remembers a click lambda keyed on the callback instance
 * and calls TargetItem. The title is a literal, so it is not localized.
 */
package com.telmerel.android.ui.components

import kotlin.jvm.functions.Function3
import n3.Color
import u1.LazyItemScope
import u2.Composer

internal class SftpTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only for changed values with bit 0 clear and bit 0x10 set while the
        // composer is skipping, e.g. 0x10; 0x11 always runs.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val sftpIcon = e8.f_2.t()
            val iconTint = Color(4284955319L)
            composer.startReplaceGroup(-940567394)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // Rebuilds the click lambda only on a new callback instance or an empty slot.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectSftp(
                        onTargetSelected,
                    )
                }
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            TargetItem(
                title = "SFTP",
                icon = sftpIcon,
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
         * The key sent to the callback matches the displayed title "SFTP".
         */
        private fun selectSftp(onTargetSelected: (String) -> Unit) {
            onTargetSelected("SFTP")
        }
    }
}
