package com.telmerel.android.viewmodels

import kc.l_2

/**
 * Pairs a device name and file count with a Boolean result.
 */
data class PermissionRequest(
    val deviceName: String,
    val fileCount: Int,
    val result: l_2<Boolean>
)
