/*
 * Shows the camera screen with a back callback that pops the current entry and a settings callback
 * that pushes the "camera_settings" route, leaving the camera beneath it on the stack. Both
 * lambdas are remembered per controller, so the screen gets the same instances across
 * recompositions. The companion functions perform the same two navigations directly.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.camera.CameraScreen

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_14(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onNavigateToSettings = remember(navController) { { navController.navigate("camera_settings") } }
        CameraScreen(onBack, onNavigateToSettings)
    }

    companion object {
        fun navigateToCameraSettings(navController: NavHostController) = navController.navigate("camera_settings")

        fun popBackFromCameraScreen(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
