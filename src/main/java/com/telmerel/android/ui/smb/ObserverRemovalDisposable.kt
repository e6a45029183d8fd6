/*
 * Removes a lifecycle observer when a DisposableEffect is disposed, so the lifecycle owner stops
 * sending events once the effect leaves composition or its keys change.
 */
package com.telmerel.android.ui.smb

import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver

/** DisposableEffect の破棄時に lifecycleOwner から observer を解除する。 */
class ObserverRemovalDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
