package com.telmerel.android.viewmodels

/**
 * 接收状态封装
 */
data class ReceiveState(
    val isReceiving: Boolean = false,
    val totalFileCount: Int = 0,
    val currentFileIndex: Int = 0,
    val currentFileName: String = "",
    val currentFileProgress: Int = 0,
    val isComplete: Boolean = false,
    val error: String? = null,
    val permissionRequest: PermissionRequest? = null,
    val fileList: List<FileItem> = emptyList(), // 传输队列列表
    val skippedFileCount: Int = 0
)
