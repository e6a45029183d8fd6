/*
 * Lets one DisposableEffect undo NSD setup: on dispose it detaches the lifecycle observer from its
 * owner, then tears down the NsdHelper.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.telmerel.android.transfer.NsdHelper

/**
 * LifecycleEventObserver + NsdHelper 包装器，用于 NSD 服务的生命周期管理
 */
private class LifecycleEventObserverAndNsdHelperWrapper(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val nsdHelper: com.telmerel.android.transfer.NsdHelper,
) : DisposableEffectResult {
    override fun dispose() {
        // Once removed, the observer gets no more lifecycle events, including while the helper is
        // being torn down.
        lifecycleOwner.lifecycle.removeObserver(observer)
        nsdHelper.tearDown()
    }
}
