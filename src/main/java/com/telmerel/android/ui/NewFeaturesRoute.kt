/*
 * Builds the destination content for the new features screen. Its only callback, back, pops the
 * navigation back stack.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal fun NewFeaturesRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NewFeaturesScreen({ navController.popBackStack() });
}
