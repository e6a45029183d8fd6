/*
 * Draws the Computer row of a send-target list and reports the choice through the constructor's
 * callback. Each pass that is not skipped loads the localized title, reuses or builds the outlined
 * computer vector, remembers a click lambda and hands all three to TargetItem. The vector is
 * stored in a static field after its first build, so later passes skip path construction.
 */
package com.telmerel.android.ui.components

import com.telmerel.android.R
import d0.PathBuilder
import kotlin.jvm.functions.Function3
import n3.Color
import n3.SolidColor
import u1.LazyItemScope
import u2.Composer

internal class ComputerTargetItem(
    private val onTargetSelected: (String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when bit 0 of changed is clear, bit 0x10 is set and the composer allows
        // skipping: changed = 0x10 masks to 16 and may skip, while 0x11 masks to 17 and always
        // runs the body.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val string = w7.r_2.U(composer, R.string.send_target_computer)
            // Outlined computer icon, built on first use and cached
            var computerIcon = nd.d_2.m
            if (computerIcon == null) {
                val builder = t3.e_2("Outlined.Computer", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = SolidColor(Color.Black)
                // Outer outline: a monitor from x 2 to 22 and y 4 to 18 with corners of radius 2,
                // joined to a base bar spanning x 0 to 24 and y 18 to 20.
                val path: PathBuilder = k2.i_2.g(n3.q1_2.Companion, 20.0f, 18.0f)
                path.curveToRelative(1.1f, 0.0f, 1.99f, -0.9f, 1.99f, -2.0f)
                path.lineTo(22.0f, 6.0f)
                path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.horizontalLineTo(4.0f)
                path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.verticalLineToRelative(10.0f)
                path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.horizontalLineTo(0.0f)
                path.verticalLineToRelative(2.0f)
                path.horizontalLineToRelative(24.0f)
                path.verticalLineToRelative(-2.0f)
                path.horizontalLineToRelative(-4.0f)
                path.close()
                // Inner screen rectangle, 16 by 10 units from (4,6) to (20,16), inside the monitor
                // outline.
                path.moveTo(4.0f, 6.0f)
                path.horizontalLineToRelative(16.0f)
                path.verticalLineToRelative(10.0f)
                path.horizontalLineTo(4.0f)
                path.verticalLineTo(6.0f)
                path.close()
                t3.e_2.a(builder, path.nodes, 0, fill)
                computerIcon = builder.b()
                nd.d_2.m = computerIcon
            }
            val iconTint = Color(4280391411L)
            composer.startReplaceGroup(-940590462)
            val onTargetSelected = this.onTargetSelected
            val invalid = composer.changedInstance(onTargetSelected)
            var value = composer.rememberedValue()
            // The lambda is rebuilt only when onTargetSelected is a different instance or the slot
            // is empty, so one onClick object survives recompositions. The replace-group key must
            // not change between passes, or the slot is not found.
            if (invalid || value === Composer.Empty) {
                value = {
                    selectComputer(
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
                icon = computerIcon,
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
         * Sends the fixed key "Computer" rather than the localized title, so the value the
         * callback receives does not vary with locale.
         */
        private fun selectComputer(onTargetSelected: (String) -> Unit) {
            onTargetSelected("Computer")
        }
    }
}
