/*
 * The four states a connection check can be in; only Failed carries data, its message.
 */
package com.telmerel.android.ui.autotransfer

internal sealed class ConnectionCheckStatus {
    object Idle : ConnectionCheckStatus()
    object Checking : ConnectionCheckStatus()
    data class Failed(val message: String) : ConnectionCheckStatus()
    object Success : ConnectionCheckStatus()
}
