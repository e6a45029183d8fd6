/*
 * Turns the stored helpers, view models and shared mutable state into a single AppNavigation call
 * for the scaffold's inner padding. The composable invoke reads the battery-optimization flag
 * during composition and passes it on as a plain Boolean, so a change to that state recomposes
 * this call. Two remembered lambdas write back into the shared MutableState holders: one raises
 * the battery-optimization sheet and one stores a new service name. The holders are owned by the
 * caller, which sees every write.
 */
package com.telmerel.android.ui

import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavHostController

/**
 * Only holds references; nothing is created or started here, and invoke must be called from a
 * composable scope.
 */
class AppNavigationContent(
    private val currentRoute: String?,
    private val navController: NavHostController,
    private val nsdHelper: NsdHelper,
    private val directConnectService: DirectConnectService,
    private val wifiDirectHelper: WiFiDirectHelper,
    private val fileReceiverHelper: FileReceiverHelper,
    private val fileTransferViewModel: FileTransferViewModel,
    private val fileReceiverViewModel: FileReceiverViewModel,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val mediaViewModel: MediaViewModel,
    private val messageViewModel: MessageViewModel,
    private val recentReceivedManager: RecentReceivedManager,
    private val triggerService: AutoTransferTriggerService,
    private val googleSignInLauncher: ActivityResultLauncher<Intent>,
    private val isIgnoringBatteryOptimizations: MutableState<Boolean>,
    private val showBatteryOptimizationSheet: MutableState<Boolean>,
    private val serviceName: MutableState<String>,
    ) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // 创建稳定的回调函数，避免重复创建
        val isIgnoringBatteryOptimizationsValue = isIgnoringBatteryOptimizations.value
        // remember has no keys, so one lambda instance lives for as long as this call stays in the
        // composition. It reads isIgnoringBatteryOptimizations.value each time it runs, not the
        // snapshot taken above, so it still sees the current value.
        val showBatteryOptimizationSheetCallback = remember {
            {
                // If the app is already exempt from battery optimization, the callback does
                // nothing and the sheet stays hidden.
                if (!isIgnoringBatteryOptimizations.value) {
                    showBatteryOptimizationSheet.value = true
                }
            }
        }
        // Also kept stable by remember with no keys. Every name it receives, including an empty or
        // repeated one, is written into serviceName without checks.
        val onNameChangeCallback = remember {
            { name: String ->
                serviceName.value = name
            }
        }
        
        // The Boolean passed here is the value read at composition time, while the two callbacks
        // act on the live state holders.
        AppNavigation(
            currentRoute = currentRoute,
            navController = navController,
            paddingValues = innerPadding,
            nsdHelper = nsdHelper,
            directConnectService = directConnectService,
            wifiDirectHelper = wifiDirectHelper,
            fileReceiverHelper = fileReceiverHelper,
            fileTransferViewModel = fileTransferViewModel,
            fileReceiverViewModel = fileReceiverViewModel,
            networkStorageViewModel = networkStorageViewModel,
            mediaViewModel = mediaViewModel,
            messageViewModel = messageViewModel,
            recentReceivedManager = recentReceivedManager,
            triggerService = triggerService,
            googleSignInLauncher = googleSignInLauncher,
            isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizationsValue,
            onShowBatteryOptimizationSheet = showBatteryOptimizationSheetCallback,
            onNameChange = onNameChangeCallback
        )
    }
}
