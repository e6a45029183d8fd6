/*
 * Renders the recently received files screen. It hands over the received-files manager, the
 * receiver view model and the navigation controller itself rather than prepared callbacks.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.viewmodels.FileReceiverViewModel
import androidx.navigation.NavHostController

class AppNavigation2_1_2(
    private val recentReceivedManager: RecentReceivedManager,
    private val fileReceiverViewModel: FileReceiverViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        RecentReceivedScreen(
            recentReceivedManager = recentReceivedManager,
            fileReceiverViewModel = fileReceiverViewModel,
            navController = navController
        )
    }

    companion object {
        /**
         * Pops one entry off the back stack. Here invoke gives the controller straight to the
         * screen instead of building a callback from this.
         */
        private fun navigateBack(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
