/*
 * Adapts the files screen to a navigation destination by holding the NSD helper, the
 * direct-connect service, the Wi-Fi Direct helper and both transfer view models, and passing them
 * straight to FilesScreen on each composition.
 */
package com.telmerel.android.ui

import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry

class FilesRoute(
    private val nsdHelper: NsdHelper,
    private val directConnectService: DirectConnectService,
    private val wifiDirectHelper: WiFiDirectHelper,
    private val fileTransferViewModel: FileTransferViewModel,
    private val fileReceiverViewModel: FileReceiverViewModel
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // FilesScreen receives the instances this route was constructed with, so every visit to
        // the route shares them.
        FilesScreen(
            nsdHelper,
            directConnectService,
            wifiDirectHelper,
            fileTransferViewModel,
            fileReceiverViewModel
        )
    }
}
