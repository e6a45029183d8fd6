/*
 * Serves as a DisposableEffect result: when the effect leaves composition or its keys change,
 * trigger monitoring stops.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.runtime.DisposableEffectResult
import com.telmerel.android.transfer.AutoTransferTriggerService

class TriggerServiceDisposable(
    private val triggerService: AutoTransferTriggerService
) : DisposableEffectResult {
    override fun dispose() {
        triggerService.stopMonitoring()
    }
}
