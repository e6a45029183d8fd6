/*
 * Lets one DisposableEffect undo auto-trigger setup: on dispose it detaches the lifecycle observer
 * from its owner, then stops the AutoTransferTriggerService monitoring.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.telmerel.android.transfer.AutoTransferTriggerService

/**
 * LifecycleEventObserver + AutoTransferTriggerService 包装器，用于自动触发服务的生命周期管理
 */
private class LifecycleEventObserverAndTriggerServiceWrapper(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val triggerService: com.telmerel.android.transfer.AutoTransferTriggerService,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Monitoring stops on every dispose, even if the observer never received a lifecycle
        // event.
        triggerService.stopMonitoring()
    }
}
