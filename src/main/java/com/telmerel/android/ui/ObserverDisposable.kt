/*
 * Provides lifecycle cleanup for a DisposableEffect that holds nothing else: disposing only
 * detaches the observer from its owner's lifecycle.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * LifecycleEventObserver 包装器，释放时移除生命周期观察者
 */
private class LifecycleEventObserverWrapper(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
