/*
 * Lets one DisposableEffect undo external display setup: on dispose it detaches the lifecycle
 * observer from its owner, then stops the ExternalDisplayManager.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.telmerel.android.manager.ExternalDisplayManager

/**
 * LifecycleEventObserver + ExternalDisplayManager 包装器，用于外屏展示的生命周期管理
 */
private class LifecycleEventObserverAndDisplayManagerWrapper(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val displayManager: com.telmerel.android.manager.ExternalDisplayManager,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // The stop runs on every dispose, whatever lifecycle state the observer last saw.
        displayManager.stop()
    }
}
