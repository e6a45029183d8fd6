/*
 * Starts the file receiver server through the helper and writes the port reported by its callback
 * into Compose state, so anything reading serverPortState recomposes.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableIntState
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.util.Logger

/**
 * 启动文件接收服务器，并在回调中保存有效端口。
 */
internal suspend fun startFileReceiverServer(
    fileReceiverHelper: FileReceiverHelper,
    serverPortState: MutableIntState,
) = fileReceiverHelper.startServer(
    { port ->
        Logger.d("PhotoSyncAppContentFlow", "Server started callback: Port=$port")
        // Ports of zero or below are ignored and the previous value stays: 8080 is stored, while 0
        // or -1 is not.
        if (port > 0) serverPortState.intValue = port
    }
)
