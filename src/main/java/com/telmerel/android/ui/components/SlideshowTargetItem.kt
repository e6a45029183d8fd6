/*
 * Draws the Slideshow row of a send-target list and forwards a tap to the constructor's callback.
 * Each pass that is not skipped loads the localized title and the icon, remembers a click lambda
 * tied to the current callback instance and renders TargetItem with them.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import kotlin.jvm.functions.Function3
import n3.Color
import u1.LazyItemScope
import u2.Composer

internal class SlideshowTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skipping needs bit 0 of changed clear, bit 0x10 set and a composer that allows skipping;
        // changed = 0x10 can skip, 0x11 cannot.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val string = w7.r_2.U(composer, R.string.target_slideshow)
            val slideshowIcon = nd.d_2.B()
            val iconTint = Color(4284513675L)
            composer.startReplaceGroup(-940540765)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // A changed callback instance or an empty slot produces a fresh lambda. Otherwise the
            // stored one is reused, so onClick stays the same object.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectSlideshow(
                        onTargetSelected,
                    )
                }
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as () -> Unit
            composer.endReplaceGroup()
            TargetItem(
                title = string,
                icon = slideshowIcon,
                iconTint = iconTint,
                description = null,
                onClick = onClick,
                composer,
                0x180,
                8,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        /**
         * Sends the fixed key "Slideshow", which does not follow the localized title text.
         */
        private fun selectSlideshow(onTargetSelected: (String) -> Unit) {
            onTargetSelected("Slideshow")
        }
    }
}
