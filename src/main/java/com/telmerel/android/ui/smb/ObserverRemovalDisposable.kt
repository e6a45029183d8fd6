package com.telmerel.android.ui.smb

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.t_2
import u2.DisposableEffectResult

/** DisposableEffect の破棄時に lifecycleOwner から observer を解除する。 */
class ObserverRemovalDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: t_2,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this the observer would outlive the composition and keep receiving lifecycle
        // events.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
