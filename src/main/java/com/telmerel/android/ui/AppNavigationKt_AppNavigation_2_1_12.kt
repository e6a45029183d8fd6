/*
 * Shows the service support screen with two callbacks bound to the held controller. Back pops the
 * current entry, and the error-log callback pushes the "error_logs" route above it, so backing out
 * of the logs returns here. The companion functions repeat the same two moves for callers that
 * hold only a controller.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_12(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onNavigateToErrorLogs = remember(navController) { { navController.navigate("error_logs") } }
        ServiceSupportScreen(onBack, onNavigateToErrorLogs)
    }

    companion object {
        fun navigateToErrorLogs(navController: NavHostController) = navController.navigate("error_logs")

        fun popBackFromServiceSupport(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
