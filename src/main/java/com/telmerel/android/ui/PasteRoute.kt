/*
 * Wires the paste destination to PasteScreen, passing on the file-transfer view model, the message
 * view model and the NSD helper this route was constructed with; it takes no navigation
 * controller.
 */
package com.telmerel.android.ui

import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry

class PasteRoute(
    private val fileTransferViewModel: FileTransferViewModel,
    private val messageViewModel: MessageViewModel,
    private val nsdHelper: NsdHelper
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        PasteScreen(fileTransferViewModel, messageViewModel, nsdHelper)
    }
}
