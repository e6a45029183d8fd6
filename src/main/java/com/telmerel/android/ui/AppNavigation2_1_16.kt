package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.telmerel.android.ui.webdav.WebDAVSettingsScreen
import z6.l0_2
import z6.t_2

class AppNavigation2_1_16(
    private val navController: l0_2
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onNavigateBack = remember(navController) { { goBack(navController) } }
        val onPickLocation = remember(navController) { { pickLocation(navController) } }
        val onNavigateToWebDavPicker = remember(navController) { { openWebDavPicker(navController) } }
        WebDAVSettingsScreen(
            onNavigateBack = onNavigateBack,
            onPickLocation = onPickLocation,
            onNavigateToWebDavPicker = onNavigateToWebDavPicker
        )
    }

    companion object {
        private fun goBack(navController: l0_2) {
            navController.j()
        }

        private fun pickLocation(navController: l0_2) {
            navController.j()
        }

        private fun openWebDavPicker(navController: l0_2) {
            // Navigate to the "webdav_picker" route with default options
            t_2.i(navController, "webdav_picker", null, 6)
        }
    }
}
