/*
 * Builds the destination content for the auto-transfer main screen and wires its callbacks to
 * navigation. Back pops the stack, rule selection opens the wizard route, and the history action
 * opens the history route. The trigger service, NSD helper and battery-optimization check are
 * passed through unchanged.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.autotransfer.AutoTransferMainScreen

/**
 * The executor is obtained inside remember, so getInstance runs when this content first composes
 * and not again on each recomposition.
 */
internal fun AutoTransferMainRoute(
    navController: NavHostController,
    triggerService: AutoTransferTriggerService,
    nsdHelper: NsdHelper,
    onCheckBatteryOptimization: () -> Unit,
    context: Context
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val executor = remember { AutoTransferExecutor.Companion.getInstance(context) };
    AutoTransferMainScreen(
        { navController.popBackStack() },
        // The selected rule is not passed on to the wizard route
        { _ -> navController.navigate("auto_transfer_wizard") },
        { navController.navigate("auto_transfer_history") },
        triggerService,
        executor,
        nsdHelper,
        onCheckBatteryOptimization
    );
}
