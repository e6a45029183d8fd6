/*
 * Builds the clickable row for the directory entry at a given index. It reads the entry name from
 * items, gets a click handler that captures that name with the connection inputs and the path,
 * loading, error and contents holders, and passes the handler and a headline built from the name
 * to b3_2.a. The handler is rebuilt only when the name, scope, manager, config, password or
 * context is reported changed, or when O returns o_2.b.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.foundation.lazy.a_2
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import g3.u_2
import kc.e0_2
import q2.b3_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Clickable row for one entry of the directory list.
class ItemContentLambda(
    private val items: List<String>,
    private val scope: e0_2,
    private val smbManager: SMBManager,
    private val config: SMBConfig,
    private val password: String,
    private val context: Context,
    private val currentPath: i1_2,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val directoryContents: i1_2
) : Function4<a_2, Int, p_2, Int, Unit> {
    override fun invoke(itemScope: a_2, index: Int, composer: p_2, changed: Int) {
        var dirty: Int
        // Mask 6 holds the itemScope bits of changed. When they are zero, f checks the argument
        // and dirty gains 4 if f reports a change, or 2 if it does not.
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as t_2).f(itemScope)) 4 else 2)
        } else {
            dirty = changed
        }
        // Mask 0x30 holds the index bits in the same way: d adds 32 for a reported change and 16
        // otherwise.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as t_2).d(index)) 32 else 16)
        }
        // 0x93 is 147, so shouldCompose is false only when bits 2, 16 and 128 are set and bit 1 is
        // clear. For example, changed 0x80 with both checks false gives 128|2|16 = 146, so
        // shouldCompose is false; changed 0 gives 18, so it is true.
        val shouldCompose = (dirty and 0x93) != 146
        val composerImpl = composer as t_2
        if (composerImpl.R(dirty and 1, shouldCompose)) {
            // index must lie within items, or the list throws IndexOutOfBoundsException.
            val item = items[index]
            composerImpl.a0(1054132971)
            val modifierCompanion = u_2.Companion
            composerImpl.a0(-1351457871)
            // Plain or does not short-circuit, so all six checks run on every pass.
            val changedInputs = composerImpl.f(item) or composerImpl.h(scope) or composerImpl.h(smbManager) or
                    composerImpl.f(config) or composerImpl.f(password) or composerImpl.h(context)
            var onClick = composerImpl.O()
            if (changedInputs || onClick === o_2.b) {
                val newOnClick = `SMBDirectoryPickerKt$SMBDirectoryPicker$5$1$2$1$2$1$1`(
                    item,
                    currentPath,
                    scope,
                    smbManager,
                    config,
                    password,
                    context,
                    isLoading,
                    error,
                    directoryContents
                )
                composerImpl.l0(newOnClick)
                onClick = newOnClick
            }
            composerImpl.p(false)
            val modifier = androidx.compose.foundation.c_2.c(modifierCompanion, false, null, onClick as Function0<*>, 15)
            val headline = c3.u_2.f(994365598, `SMBDirectoryPickerKt$SMBDirectoryPicker$5$1$2$1$2$2`(item), composerImpl)
            val singletons = `ComposableSingletons$SMBDirectoryPickerKt`.INSTANCE
            b3_2.a(
                headline, modifier, null, singletons.`getLambda_9$app_release`(),
                singletons.`getLambda_10$app_release`(), null, 0.0f, 0.0f, composerImpl, 221190, 460
            )
            composerImpl.p(false)
            return
        }
        // Reached only when R returns false.
        composerImpl.U()
    }
}
