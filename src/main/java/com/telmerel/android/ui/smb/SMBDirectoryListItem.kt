/*
 * Composable list row for moving up one level. A click action cached in the composer finds the
 * parent of the current path and calls loadDirectory with it. c_2.c receives that action with the
 * base modifier, and the result goes to b3_2.a with two fixed lambdas. getCurrentPathOf runs when
 * the action runs, not when it is built.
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

// List entry that navigates to the parent directory.
internal class ParentDirectoryItem(
    val scope: e0_2,
    val smbManager: SMBManager,
    val config: SMBConfig,
    val password: String,
    val context: Context,
    val currentPath: i1_2,
    val isLoading: i1_2,
    val error: i1_2,
    val directoryContents: i1_2
) : Function3<a_2, p_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: a_2, composer: p_2, changed: Int) {
        // When changed's bits 0x11 equal 16 and D() is true, U() runs and no row is emitted.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val baseModifier = u_2.Companion
        val composerImpl = composer as t_2
        composerImpl.a0(-1351504558)
        // Only scope, smbManager, config, password and context are checked, so a new holder for
        // currentPath, isLoading, error or directoryContents alone does not rebuild the action;
        // the first-captured holders stay in use.
        val dependenciesChanged = composerImpl.h(scope) or composerImpl.h(smbManager) or composerImpl.f(config) or
                composerImpl.f(password) or composerImpl.h(context)
        var openParentAction = composerImpl.O()
        if (dependenciesChanged || openParentAction === o_2.b) {
            val action: () -> Unit = {
                // The parent is everything before the last '/', or the share root.
                val separatorIndex = getCurrentPathOf(currentPath).lastIndexOf('/')
                val parentPath = if (separatorIndex > 0) {
                    // For "a/b/c" the index is 3, which gives "a/b"; "a" (index -1) and "/a"
                    // (index 0) both give "".
                    getCurrentPathOf(currentPath).substring(0, separatorIndex)
                } else {
                    ""
                }
                loadDirectory(scope, smbManager, config, password, context, isLoading, error,
                        directoryContents, currentPath, parentPath)
            }
            composerImpl.l0(action)
            openParentAction = action
        }
        val onClick = openParentAction as Function0<Unit>
        composerImpl.p(false)
        val clickableModifier = androidx.compose.foundation.c_2.c(baseModifier, false, null, onClick, 15)
        b3_2.a(`ComposableSingletons$SMBDirectoryPickerKt`.lambda_6, clickableModifier, null,
                `ComposableSingletons$SMBDirectoryPickerKt`.lambda_7, null, null, 0.0f, 0.0f, composerImpl,
                24582, 492)
    }
}
