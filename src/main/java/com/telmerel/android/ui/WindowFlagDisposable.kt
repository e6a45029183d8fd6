/*
 * On dispose, clears FLAG_KEEP_SCREEN_ON from the activity window so the screen can time out
 * again; a null activity or window makes this do nothing.
 */
package com.telmerel.android.ui

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

/**
 * 窗口标志清理包装器，用于移除 KEEP_SCREEN_ON 标志
 */
private class WindowFlagCleanupWrapper(
    private val activity: android.app.Activity?,
) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
