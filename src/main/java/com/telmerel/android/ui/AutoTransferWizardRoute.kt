/*
 * Builds the destination content for the auto-transfer wizard. It gives the wizard screen the rule
 * manager's current rule and the trigger service's current location. Saving stores the rule
 * through the manager and then leaves the wizard, while cancelling only pops the back stack.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.autotransfer.AutoTransferWizardScreen

/**
 * currentLocation is collected as Compose state, so each new value from the service recomposes the
 * wizard with the fresh location.
 */
internal fun AutoTransferWizardRoute(
    triggerService: AutoTransferTriggerService,
    nsdHelper: NsdHelper,
    navController: NavHostController,
    onCheckBatteryOptimization: () -> Unit,
    context: Context
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val manager = remember { AutoTransferRuleManager.Companion.getInstance(context) };
    val currentLocation by triggerService.currentLocation.collectAsState();
    AutoTransferWizardScreen(
        manager.rule.value,
        nsdHelper,
        { rule ->
            manager.saveRule(rule);
            // The pop happens only after saveRule returns, so the previous screen reappears once
            // the save call has run.
            navController.popBackStack();
        },
        { navController.popBackStack() },
        onCheckBatteryOptimization,
        currentLocation
    );
}
