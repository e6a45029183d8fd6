/*
 * Shows the SMB settings screen and wires its three exits to the held controller. Backing out and
 * saving both pop the current entry. The picker callback pushes the "smb_picker" route on top, so
 * popping the picker lands back on these settings.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.smb.SMBSettingsScreen

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_10(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // Saving leaves the stack exactly as backing out does: one pop, returning to whatever
        // route sat below the settings.
        val onSaved: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onNavigateToPicker = remember(navController) { { navController.navigate("smb_picker") } }
        SMBSettingsScreen(onBack = onBack, onSaved = onSaved, onNavigateToPicker = onNavigateToPicker)
    }

    companion object {
        fun navigateToSmbPicker(navController: NavHostController) = navController.navigate("smb_picker")

        fun popBackFromSmbSettingsFirst(navController: NavHostController) {
            navController.popBackStack()
        }

        fun popBackFromSmbSettingsSecond(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
