/*
 * Ties an SMB disconnect to this composable's lifetime. The effect is keyed on Unit, so it
 * registers once on entering composition, and on leaving composition it launches
 * smbManager.disconnect() on a new IO scope.
 */
package com.telmerel.android.ui.smb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.telmerel.android.network.SMBManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun SMBDirectoryPickerDisposable(
    scope: CoroutineScope,
    smbManager: SMBManager
){
    DisposableEffect(Unit) {
        onDispose {
            // 在协程中断开连接
            CoroutineScope(Dispatchers.IO).launch {
                smbManager.disconnect()
            }
        }
    }
}
