/*
 * Wraps a DirectConnectService as a Compose DisposableEffect result, so its server stops when the
 * effect leaves composition or restarts.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import com.telmerel.android.transfer.DirectConnectService

/**
 * DirectConnectService 包装器，用于停止其服务器
 */
private class DirectConnectServiceWrapper(
    private val directConnectService: com.telmerel.android.transfer.DirectConnectService,
) : DisposableEffectResult {
    override fun dispose() {
        directConnectService.stopServer()
    }
}
