/*
 * Emits a button that, when clicked, reads the entered folder name. If the name is not empty, it
 * is passed to SFTPDirectoryPicker$createDirectory together with the scope, the managers, the
 * context and the holders for loading, error, path, listing and dialog visibility. The click
 * handler is stored under key -915359260. It is rebuilt only when one of the four captured objects
 * reports a change or the stored value is o_2.b.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import kc.e0_2
import kotlin.Unit
import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** Button that creates a folder with the entered name when the name is not empty. */
internal class PickerCreateLambda(
    private val scope: e0_2,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val newFolderName: i1_2,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val currentPath: i1_2,
    private val directories: i1_2,
    private val showCreateFolderDialog: i1_2,
) : (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, flags: Int) {
        if ((flags and 3) == 2) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        val impl = composer as t_2
        impl.a0(-915359260)
        // The i1_2 holders are left out of this check. Their values are read when the button is
        // clicked, so a cached handler still sees the latest name and path.
        val changed = impl.h(scope) or impl.h(configManager) or impl.h(context) or impl.f(sftpManager)
        var onCreate: Any? = impl.O()
        if (changed || onCreate === o_2.b) {
            onCreate = {
                submitNewFolder(newFolderName, scope, configManager, context, sftpManager, isLoading, error, currentPath, directories, showCreateFolderDialog)
            }
            impl.l0(onCreate)
        }
        impl.p(false)
        u_2.b(onCreate as () -> Unit, null, false, null, null, null, null, null, `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_11, impl, 805306368, 510)
    }

    companion object {
        private fun submitNewFolder(
            newFolderName: i1_2,
            scope: e0_2,
            configManager: SFTPConfigManager,
            context: Context,
            sftpManager: SFTPManager,
            isLoading: i1_2,
            error: i1_2,
            currentPath: i1_2,
            directories: i1_2,
            showCreateFolderDialog: i1_2,
        ) {
            // Only an empty string is rejected: a name of two spaces has length 2 and is still
            // passed on. The name is read twice, once for this check and once as the final
            // argument.
            if (`SFTPDirectoryPicker$lambda$17`(newFolderName).length > 0) {
                `SFTPDirectoryPicker$createDirectory`(
                    scope, configManager, context, sftpManager,
                    isLoading, error, currentPath, directories,
                    showCreateFolderDialog, newFolderName, `SFTPDirectoryPicker$lambda$17`(newFolderName),
                )
            }
        }
    }
}
