/*
 * Draws the Wi-Fi Direct row of a send-target list and forwards a tap to the constructor's
 * callback. A pass that is not skipped loads the localized title and the icon, remembers a click
 * lambda tied to the callback instance and passes them to TargetItem.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import kotlin.jvm.functions.Function3
import n3.Color
import u1.LazyItemScope
import u2.Composer

internal class WifiDirectTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when bit 0 of changed is clear, bit 0x10 is set and the composer allows it;
        // for example 0x10 may skip, while 0x11 always recomposes.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val string = w7.r_2.U(composer, R.string.target_wifi_direct)
            val wifiDirectIcon = b0.c_2.A()
            val iconTint = Color(4293467747L)
            composer.startReplaceGroup(-940579255)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // A new lambda is built only when the callback instance differs or nothing is stored,
            // so onClick is stable otherwise.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectWifiDirect(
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
                icon = wifiDirectIcon,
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
         * The key sent is "WiFiDirectPhone", which differs from the displayed title. Callers
         * compare against this exact string, not the resource text.
         */
        private fun selectWifiDirect(onTargetSelected: (String) -> Unit) {
            onTargetSelected("WiFiDirectPhone")
        }
    }
}
