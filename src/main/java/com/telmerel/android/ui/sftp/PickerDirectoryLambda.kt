/*
 * Handles a tap on one directory entry by building the child path from the current path and the
 * entry name, then handing it to SFTPDirectoryPicker$loadDirectory.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import kc.e0_2
import kotlin.Unit
import u2.i1_2

/** Directory item tap handler: navigates into the directory. */
internal class PickerDirectoryLambda(
    private val dir: String,
    private val currentPath: i1_2,
    private val scope: e0_2,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val directories: i1_2,
) : () -> Unit {
    override fun invoke() {
        // The root is handled separately to avoid a double slash. With "/" and dir "logs" the
        // result is "/logs"; with "/home" it is "/home/logs".
        val newPath = if (`SFTPDirectoryPicker$lambda$2`(currentPath) == "/") "/$dir" else "${`SFTPDirectoryPicker$lambda$2`(currentPath)}/$dir"
        `SFTPDirectoryPicker$loadDirectory`(scope, configManager, context, sftpManager, isLoading, error, directories, currentPath, newPath)
    }
}
