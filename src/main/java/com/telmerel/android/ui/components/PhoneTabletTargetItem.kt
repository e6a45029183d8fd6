/*
 * Draws the Phone/Tablet row of a send-target list and forwards a tap to the constructor's
 * callback. A pass that is not skipped resolves the localized title, reuses or builds the outlined
 * smartphone vector, remembers a click lambda and passes them to TargetItem. The vector is written
 * to a static field once built, so later passes reuse it.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import d0.PathBuilder
import kotlin.jvm.functions.Function3
import n3.Color
import n3.SolidColor
import u1.LazyItemScope
import u2.Composer

internal class PhoneTabletTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Runs the body unless bit 0 of changed is clear, bit 0x10 is set and the composer can
        // skip; for example 0x10 may skip, but 0x11 or 0x00 always recomposes.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val string = w7.r_2.U(composer, R.string.send_target_phone_tablet)
            // Outlined smartphone icon, built on first use and cached
            var phoneTabletIcon = a.a_2.l
            if (phoneTabletIcon == null) {
                val builder = t3.e_2("Outlined.Smartphone", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = SolidColor(Color.Black)
                val path: PathBuilder = k2.i_2.h(n3.q1_2.Companion, 17.0f, 1.01f, 7.0f, 1.0f)
                // Body outline with radius-2 corners: the 18-unit side plus two corners gives a
                // 22-unit height, and the 10-unit bottom edge plus two corners gives a 14-unit
                // width.
                path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.verticalLineToRelative(18.0f)
                path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.horizontalLineToRelative(10.0f)
                path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.verticalLineTo(3.0f)
                path.curveToRelative(0.0f, -1.1f, -0.9f, -1.99f, -2.0f, -1.99f)
                path.close()
                // Inner display rectangle from (7,5) to (17,19), 10 wide and 14 tall.
                path.moveTo(17.0f, 19.0f)
                path.horizontalLineTo(7.0f)
                path.verticalLineTo(5.0f)
                path.horizontalLineToRelative(10.0f)
                path.verticalLineToRelative(14.0f)
                path.close()
                t3.e_2.a(builder, path.nodes, 0, fill)
                phoneTabletIcon = builder.b()
                a.a_2.l = phoneTabletIcon
            }
            val iconTint = Color(4283215696L)
            composer.startReplaceGroup(-940585274)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // Creates a new click lambda only if the callback instance changed or nothing is
            // remembered yet, which keeps onClick stable across recompositions.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectPhoneTablet(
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
                icon = phoneTabletIcon,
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
         * Reports the fixed key "Phone/Tablet", independent of the localized title shown in the
         * row.
         */
        private fun selectPhoneTablet(onTargetSelected: (String) -> Unit) {
            onTargetSelected("Phone/Tablet")
        }
    }
}
