/*
 * Click handler for a directory entry: it forms the child path from the current path and the entry
 * name, then passes that path to loadDirectory with the scope, manager, credentials and state
 * holders it was built with.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import com.google.firebase.crashlytics.internal.model.a_2
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kc.e0_2
import u2.i1_2

// Opens the sub-directory with the given name below the current path.
internal class OpenDirectoryAction(
    val name: String,
    val currentPath: i1_2,
    val scope: e0_2,
    val smbManager: SMBManager,
    val config: SMBConfig,
    val password: String,
    val context: Context,
    val isLoading: i1_2,
    val error: i1_2,
    val directoryContents: i1_2
) : Function0<Unit> {

    override fun invoke() {
        // With an empty current path the bare name is used, so current "" and name "docs" give
        // "docs"; otherwise the current path, "/" and the name go to a_2.n.
        val path = if (getCurrentPathOf(currentPath).length == 0) {
            name
        } else {
            a_2.n(getCurrentPathOf(currentPath), "/", name)
        }
        loadDirectory(scope, smbManager, config, password, context, isLoading, error, directoryContents,
                currentPath, path)
    }
}
