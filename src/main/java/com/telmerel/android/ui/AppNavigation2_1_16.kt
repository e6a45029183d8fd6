/*
 * Hosts the WebDAV settings destination and wires its three callbacks to the navigation
 * controller. Both the back callback and the saved callback pop the back stack. The picker
 * callback pushes the "webdav_picker" route on top of this destination.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.webdav.WebDAVSettingsScreen

class AppNavigation2_1_16(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each callback is remembered per controller, so recompositions hand the screen the same
        // lambda instances.
        val onNavigateBack = remember(navController) { { goBack(navController) } }
        val onPickLocation = remember(navController) { { pickLocation(navController) } }
        val onNavigateToWebDavPicker = remember(navController) { { openWebDavPicker(navController) } }
        WebDAVSettingsScreen(
            onBack = onNavigateBack,
            onSaved = onPickLocation,
            onNavigateToPicker = onNavigateToWebDavPicker
        )
    }

    companion object {
        private fun goBack(navController: NavHostController) {
            navController.popBackStack()
        }

        /**
         * Saving leaves this screen the same way going back does, by popping one entry off the
         * stack.
         */
        private fun pickLocation(navController: NavHostController) {
            navController.popBackStack()
        }

        private fun openWebDavPicker(navController: NavHostController) {
            // Navigate to the "webdav_picker" route with default options
            navController.navigate("webdav_picker")
        }
    }
}
