/*
 * Combines a coroutine Job and a FileReceiverHelper into one DisposableEffect result, so disposal
 * cancels the job and then stops the receiver server.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import com.telmerel.android.transfer.FileReceiverHelper

/**
 * Job + FileReceiverHelper 包装器，用于文件接收服务器的生命周期管理
 */
private class JobAndFileReceiverHelperWrapper(
    private val job: kotlinx.coroutines.Job,
    private val fileReceiverHelper: com.telmerel.android.transfer.FileReceiverHelper,
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
        fileReceiverHelper.stopServer()
    }
}
