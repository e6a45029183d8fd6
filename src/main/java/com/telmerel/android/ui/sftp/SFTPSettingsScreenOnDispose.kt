package com.telmerel.android.ui.sftp

import androidx.lifecycle.t_2
import androidx.lifecycle.v_2
import u2.j0_2

// Detaches the lifecycle observer when the effect leaves the composition.
class SFTPSettingsScreenOnDispose(
    private val lifecycleOwner: v_2,
    private val observer: t_2,
) : j0_2 {

    /**
     * lifecycleOwner must be the same owner the observer was added to.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.c(observer)
    }
}
