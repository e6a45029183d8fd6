/*
 * On each true value from a boolean flow, leaves selection mode and clears the selection; false
 * values are ignored.
 */
package com.telmerel.android.ui

import com.telmerel.android.viewmodels.MediaViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SelectionModeCollector(private val mediaViewModel: MediaViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { if (value) { mediaViewModel.setSelectionMode(false); mediaViewModel.clearSelection() } }
}
