/*
 * Emits one lazy-list row for items[index]. It builds or reuses a click handler bound to that
 * directory name, scope, managers, context and the path, loading, error and directory-list
 * delegates. It then passes a clickable modifier and DirectoryNameLambda to b3_2.a and ends the
 * row with q2.u_2.g. R decides whether the row is emitted at all, using change bits taken from the
 * itemScope and index checks.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import g3.r_2
import g3.u_2
import kc.e0_2
import q2.b3_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

class SftpDirectoryItemLambda(
    private val items: List<String>,
    private val scope: e0_2,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val currentPathDelegate: i1_2<String>,
    private val isLoadingDelegate: i1_2<Boolean>,
    private val errorDelegate: i1_2<String?>,
    private val directoriesDelegate: i1_2<List<String>>
) : Function4<LazyItemScope, Int, p_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: p_2,
        changed: Int
    ) {
        // If changed has no bits under mask 6, this sets 4 when f(itemScope) is true and 2
        // otherwise; for example, changed 0 with f false gives 2.
        var dirty = if ((changed and 6) == 0) {
            changed or (if ((composer as t_2).f(itemScope)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as t_2).d(index)) 32 else 16)
        }
        // This is false only when dirty masked with 0x93 equals 146, meaning bits 2, 16 and 128
        // are set and bit 1 is clear. For example, changed 128 with both checks false gives
        // 128|2|16 = 146.
        val parametersChanged = (dirty and 0x93) != 146
        val forceFlag = dirty and 1
        val composerImpl = composer as t_2
        if (composerImpl.R(forceFlag, parametersChanged)) {
            // An index outside items throws IndexOutOfBoundsException.
            val directory = items[index]
            composerImpl.a0(-1763408899)
            val modifier: r_2 = u_2.Companion
            composerImpl.a0(81670691)
            // Recreate the click handler when any captured value changed
            val invalid = composerImpl.f(directory) or composerImpl.h(scope) or composerImpl.h(configManager) or
                composerImpl.h(context) or composerImpl.f(sftpManager)
            var onClick = composerImpl.O()
            if (invalid || onClick === o_2.b) {
                onClick = DirectoryClickLambda(
                    directory,
                    currentPathDelegate, scope, configManager, context,
                    sftpManager, isLoadingDelegate, errorDelegate,
                    directoriesDelegate
                )
                composerImpl.l0(onClick)
            }
            composerImpl.p(false)
            val clickableModifier = androidx.compose.foundation.c_2.c(modifier, false, null, onClick as () -> Unit, 15)
            b3_2.a(
                c3.u_2.f(-768388710, DirectoryNameLambda(directory), composerImpl), clickableModifier, null,
                `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_9, null, null, 0.0f,
                0.0f, composerImpl, 24582, 492
            )
            q2.u_2.g(null, 0.0f, 0L, composerImpl, 0, 7)
            composerImpl.p(false)
            return
        }
        // This is reached only when R returns false; nothing is emitted for the row.
        composerImpl.U()
    }
}
