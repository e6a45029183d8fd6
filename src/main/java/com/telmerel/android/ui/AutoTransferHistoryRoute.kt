/*
 * Builds the navigation destination content for the auto-transfer history screen.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.autotransfer.AutoTransferHistoryScreen

/**
 * The screen gets a single back callback, which pops the back stack.
 */
internal fun AutoTransferHistoryRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AutoTransferHistoryScreen({ navController.popBackStack() });
}
