/*
 * Handles camera navigation events. On settings, it restores the status bar first and then calls
 * the settings callback, so the next screen opens with the status bar back.
 */
package com.telmerel.android.ui.camera

import kotlinx.coroutines.flow.FlowCollector

internal class NavigationEventCollector(
    private val restoreStatusBar: () -> Unit,
    private val onSettingsClick: () -> Unit
) : FlowCollector<CameraNavigationEvent> {
    override suspend fun emit(value: CameraNavigationEvent) {
        when (value) {
            CameraNavigationEvent.SETTINGS -> {
                restoreStatusBar()
                onSettingsClick()
            }
        }
    }
}
