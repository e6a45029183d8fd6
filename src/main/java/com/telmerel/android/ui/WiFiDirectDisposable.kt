/*
 * Wraps a WiFiDirectHelper as a DisposableEffect result whose dispose stops the helper's service
 * when the effect leaves composition.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import com.telmerel.android.transfer.WiFiDirectHelper

/**
 * WiFiDirectHelper 包装器，用于停止 WiFi Direct 服务
 */
private class WiFiDirectServiceWrapper(
    private val wifiDirectHelper: com.telmerel.android.transfer.WiFiDirectHelper,
) : DisposableEffectResult {
    override fun dispose() {
        wifiDirectHelper.stopService()
    }
}
