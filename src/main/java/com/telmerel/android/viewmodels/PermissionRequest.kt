/*
 * Carries a device name, file count and a deferred Boolean answer.
 */
package com.telmerel.android.viewmodels

import kotlinx.coroutines.CompletableDeferred

data class PermissionRequest(
    val deviceName: String,
    val fileCount: Int,
    val result: CompletableDeferred<Boolean>
)
