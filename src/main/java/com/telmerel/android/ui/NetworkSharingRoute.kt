/*
 * Builds the destination content for the network sharing screen. Its only callback, back, pops the
 * navigation back stack.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal fun NetworkSharingRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NetworkSharingScreen({ navController.popBackStack() });
}
