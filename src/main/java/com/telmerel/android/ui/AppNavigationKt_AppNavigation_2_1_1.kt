/*
 * Renders the photos tab destination: the navigation host calls invoke with an animation scope and
 * back-stack entry, neither of which it reads. Every helper and view model held from construction
 * goes unchanged to PhotosTab, along with the controller and two callbacks that push the "camera"
 * and "recent_received" routes. The companion functions make the same two navigations directly for
 * callers that hold only a controller.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_1(
    private val nsdHelper: NsdHelper,
    private val directConnectService: DirectConnectService,
    private val wifiDirectHelper: WiFiDirectHelper,
    private val fileReceiverHelper: FileReceiverHelper,
    private val fileTransferViewModel: FileTransferViewModel,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val mediaViewModel: MediaViewModel,
    private val fileReceiverViewModel: FileReceiverViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on navController, so the lambda keeps its identity across recompositions and is
        // rebuilt only when a different controller instance is supplied. PhotosTab therefore
        // receives a stable callback instead of a new one each pass.
        val onNavigateToCamera = remember(navController) { { navController.navigate("camera") } }
        val onNavigateToRecentReceived = remember(navController) { { navController.navigate("recent_received") } }
        PhotosTab(nsdHelper, directConnectService, wifiDirectHelper, fileReceiverHelper, fileTransferViewModel, networkStorageViewModel, mediaViewModel, fileReceiverViewModel, onNavigateToCamera, onNavigateToRecentReceived, navController)
    }

    companion object {
        /**
         * Each route push leaves the photos entry beneath the new one, so popping from that screen
         * returns here.
         */
        fun navigateToRecentReceived(navController: NavHostController) = navController.navigate("recent_received")

        fun navigateToCamera(navController: NavHostController) = navController.navigate("camera")
    }
}
