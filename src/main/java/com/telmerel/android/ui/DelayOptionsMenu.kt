/*
 * Builds the dropdown's entries. For each fixed delay it pairs a DelayLabel text with a
 * DelayCheckIcon and a click handler, and passes all three to q2.n_2.b. The handler writes the
 * same delaySeconds holder that every icon reads, so a click moves the check mark on the next
 * pass.
 */
package com.telmerel.android.ui

import u2.g1_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Builds the delay selection dropdown menu items, with a check mark on the selected delay.
internal class DelayOptionsMenu(
    private val delaySeconds: g1_2,
    private val showDelayMenu: i1_2
) : Function3<r1.s_2, p_2, Int, Unit> {

    override fun invoke(dropdownMenu: r1.s_2, composer: p_2, changed: Int) {
        // Here the early-exit test uses bits 0x11. It needs bit 16 set and bit 1 clear, and then
        // D() returning true.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        // Entries appear in list order. A delay value that is not in this list never gets a check
        // mark, because each icon compares against one of these numbers.
        val delayOptions = listOf(2, 3, 5, 10, 20)
        for (seconds in delayOptions) {
            val text = c3.u_2.f(-1070552372, DelayLabel(seconds), composer)

            val composerImpl = composer as t_2
            composerImpl.a0(-225040335)
            val secondsChanged = composerImpl.d(seconds)
            var selectDelay = composerImpl.O()
            // Remembered click handler, recreated when the option's value changes
            if (secondsChanged || selectDelay === o_2.b) {
                selectDelay = { selectDelay(seconds, delaySeconds, showDelayMenu) }
                composerImpl.l0(selectDelay)
            }
            composerImpl.p(false)

            val leadingIcon = c3.u_2.f(-944550328, DelayCheckIcon(seconds, delaySeconds), composerImpl)

            q2.n_2.b(
                text, selectDelay as () -> Unit, null, null,
                leadingIcon,
                false, null, null, composerImpl, 24582, 492
            )
        }
    }

    private fun selectDelay(
        seconds: Int,
        delaySeconds: g1_2,
        showDelayMenu: i1_2
    ) {
        // The new delay is written before the menu flag is cleared. For example, choosing 10
        // stores 10 and then sets showDelayMenu to false.
        writeDelaySeconds(delaySeconds, seconds)
        writeShowDelayMenu(showDelayMenu, false)
    }
}
