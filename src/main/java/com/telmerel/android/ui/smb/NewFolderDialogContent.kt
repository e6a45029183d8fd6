/*
 * Renders the confirm button of the new-folder dialog through u_2.o. When the entered name is not
 * blank, its click handler launches a job on scope through h0_2.m. That job is built from the
 * manager, config, password and context and from the path, name, loading, error, contents and
 * dialog-visibility holders. The handler is rebuilt when scope, manager, config, password or
 * context changed, or when O returns o_2.b. newFolderName is read only at click time, so typing a
 * new name needs no rebuild.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kc.e0_2
import kc.h0_2
import q2.u_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Confirm button of the new-folder dialog: starts the folder creation when a name has been entered.
internal class NewFolderDialogContent(
    private val scope: e0_2,
    private val smbManager: SMBManager,
    private val config: SMBConfig,
    private val password: String,
    private val context: Context,
    private val newFolderName: i1_2,
    private val currentPath: i1_2,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val directoryContents: i1_2,
    private val showNewFolderDialog: i1_2
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        val composerImpl = composer as t_2
        // If the low two bits of changed equal 2 and D returns true, U runs and the method returns
        // before any button is emitted.
        if ((changed and 3) == 2) {
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        composerImpl.a0(1273531218)
        val changedInputs = composerImpl.h(scope) or composerImpl.h(smbManager) or composerImpl.f(config) or
                composerImpl.f(password) or composerImpl.h(context)
        // Reuse the remembered click handler unless an input changed or nothing is remembered yet
        var onClick = composerImpl.O()
        if (changedInputs || onClick === o_2.b) {
            // Empty or whitespace-only names such as "  " launch nothing, and showNewFolderDialog
            // is not changed here.
            onClick = {
                if (SMBDirectoryPickerKt.`SMBDirectoryPicker$lambda$17`(newFolderName).isNotBlank()) {
                    h0_2.m(
                        scope,
                        null,
                        `SMBDirectoryPickerKt$SMBDirectoryPicker$5$3$1$1$1`(
                            smbManager,
                            currentPath,
                            newFolderName,
                            scope,
                            config,
                            password,
                            context,
                            isLoading,
                            error,
                            directoryContents,
                            showNewFolderDialog,
                            null
                        ),
                        3
                    )
                }
            }
            // The handler goes to l0 only when it was just built; otherwise the value from O is
            // passed on unchanged.
            composerImpl.l0(onClick)
        }
        composerImpl.p(false)
        u_2.o(
            onClick as Function0<*>, null, false, null, null, null,
            `ComposableSingletons$SMBDirectoryPickerKt`.INSTANCE.`getLambda_11$app_release`(), composerImpl,
            805306368, 510
        )
    }
}
