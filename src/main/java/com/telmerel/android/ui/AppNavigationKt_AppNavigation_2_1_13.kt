/*
 * Shows the open-source licences screen, whose only callback pops the current entry off the held
 * controller; the companion function performs the same pop. The callback is remembered per
 * controller, so recompositions pass the same lambda instance.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_13(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        OpenSourceLicensesScreen(onBack)
    }

    companion object {
        fun popBackFromOpenSourceLicenses(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
