/*
 * Draws the WebDAV row of a send-target list and routes a tap to the constructor's callback. Each
 * pass that is not skipped fetches the icon, remembers a click lambda keyed on the callback
 * instance and renders TargetItem under a literal, non-localized title.
 */
package com.telmerel.android.ui.components

import kotlin.jvm.functions.Function3
import n3.Color
import u1.LazyItemScope
import u2.Composer

internal class WebDavTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only if bit 0 of changed is clear, bit 0x10 is set and the composer
        // may skip; 0x10 qualifies, 0x11 does not.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val webDavIcon = w7.r_2.z()
            val iconTint = Color(4294940672L)
            composer.startReplaceGroup(-940575424)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // Reuses the remembered lambda unless the callback instance changed or the slot is
            // empty.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectWebDav(
                        onTargetSelected,
                    )
                }
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            TargetItem(
                title = "WebDAV",
                icon = webDavIcon,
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
         * The key sent to the callback is the literal "WebDAV", the same text as the displayed
         * title.
         */
        private fun selectWebDav(onTargetSelected: (String) -> Unit) {
            onTargetSelected("WebDAV")
        }
    }
}
