/*
 * Suspending task that creates a folder named by newFolderName below the current path through
 * smbManager.createDirectory. A true result reloads the unchanged current path. Afterwards the
 * dialog flag is cleared and the name is reset to "".
 */
package com.telmerel.android.ui.smb

import android.content.Context
import com.google.firebase.crashlytics.internal.model.a_2
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kc.e0_2
import u2.i1_2

// Creates the new folder below the current path, reloads on success and closes the dialog.
internal class CreateFolderTask(
    val smbManager: SMBManager,
    val currentPath: i1_2,
    val newFolderName: i1_2,
    val scope: e0_2,
    val config: SMBConfig,
    val password: String,
    val context: Context,
    val isLoading: i1_2,
    val error: i1_2,
    val directoryContents: i1_2,
    val showNewFolderDialog: i1_2
) : suspend (e0_2) -> Unit {

    override suspend fun invoke(coroutineScope: e0_2) {
        // An empty current path uses the bare name, so current "" and name "new" give "new".
        val dirName = if (getCurrentPathOf(currentPath).length == 0) {
            getNewFolderNameOf(newFolderName)
        } else {
            a_2.n(getCurrentPathOf(currentPath), "/", getNewFolderNameOf(newFolderName))
        }
        val success: Boolean = smbManager.createDirectory(dirName)
        if (success) {
            loadDirectory(scope, smbManager, config, password, context, isLoading, error, directoryContents,
                    currentPath, getCurrentPathOf(currentPath))
        }
        // A false result skips the reload but still runs these two steps, and this task sets no
        // error for it.
        setShowNewFolderDialog(showNewFolderDialog, false)
        setNewFolderName(newFolderName, "")
    }
}
