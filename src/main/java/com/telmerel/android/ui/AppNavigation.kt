package com.telmerel.android.ui

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel

/**
 * Hosts every screen of the app. It receives its helpers and view models from the caller and
 * creates none, so each destination shares the same instances. route is used only to pick the
 * padding below. Navigation itself goes through navController.
 */
@Composable
fun AppNavigation(
    route: String,
    navController: NavHostController,
    paddingValues: PaddingValues,
    nsdHelper: NsdHelper,
    directConnectService: DirectConnectService,
    wifiDirectHelper: WiFiDirectHelper,
    fileReceiverHelper: FileReceiverHelper,
    fileTransferViewModel: FileTransferViewModel,
    fileReceiverViewModel: FileReceiverViewModel,
    networkStorageViewModel: NetworkStorageViewModel,
    mediaViewModel: MediaViewModel,
    messageViewModel: MessageViewModel,
    recentReceivedManager: com.telmerel.android.manager.RecentReceivedManager,
    triggerService: com.telmerel.android.transfer.AutoTransferTriggerService,
    googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    isNewUpdateHighlighted: Boolean,
    onCheckBatteryOptimization: () -> Unit,
    onSelect: (String) -> Unit = {}
) {
    // Read once per composition and handed to the picker and auto-transfer screens, which take a
    // Context argument instead of reading it themselves.
    val context = androidx.compose.ui.platform.LocalContext.current

    // Full-screen routes ignore the scaffold's bottom padding.
    val navModifier = if (route in listOf("auto_transfer_wizard", "webdav_picker", "sftp_picker", "smb_picker", "google_drive_picker", "camera", "camera_settings", "slideshow", "new_features")) {
        // No bottom inset, so these screens extend into the area the bottom bar would occupy. A
        // new full-screen route must be added to the list above, or it will be padded.
        Modifier.fillMaxSize()
    } else {
        // Only the bottom inset is applied. Any top inset is left for each screen to handle.
        Modifier.padding(bottom = paddingValues.calculateBottomPadding())
    }

    // Every route string here must match the strings passed to navigate elsewhere and in the
    // full-screen list above. Navigating to a route missing from this graph throws at runtime.
    val navGraphContent: NavGraphBuilder.() -> Unit = {
        composable("photos") {
            PhotosScreen(nsdHelper, directConnectService, wifiDirectHelper, fileReceiverHelper, fileTransferViewModel, networkStorageViewModel, mediaViewModel, fileReceiverViewModel, navController)
        }
        composable("recent_received") {
            RecentReceivedScreen(recentReceivedManager, fileReceiverViewModel, navController)
        }
        composable("paste") {
            PastePane(fileTransferViewModel, messageViewModel, nsdHelper)
        }
        composable("text") {
            TextPane(messageViewModel, nsdHelper)
        }
        composable("files") {
            FileTransferScreen(nsdHelper, directConnectService, wifiDirectHelper, fileTransferViewModel, fileReceiverViewModel)
        }
        composable("settings") {
            SettingsScreen(navController, onSelect)
        }
        composable("destinations") {
            DestinationsScreen(navController)
        }
        composable("sftp_settings") {
            SftpSettingsScreen(navController)
        }
        composable("sftp_picker") {
            SftpFilePickerScreen(navController, context)
        }
        composable("smb_settings") {
            SmbSettingsScreen(navController)
        }
        composable("smb_picker") {
            SmbFilePickerScreen(navController, context)
        }
        composable("service_support") {
            ServiceSupportScreen(navController)
        }
        composable("open_source_licenses") {
            OpenSourceLicensesScreen(navController)
        }
        composable("camera") {
            CameraScreen(navController)
        }
        composable("camera_settings") {
            CameraSettingsScreen(navController, nsdHelper)
        }
        composable("webdav_settings") {
            WebDavSettingsScreen(navController)
        }
        composable("webdav_picker") {
            WebDavFilePickerScreen(navController, context)
        }
        composable("google_drive_settings") {
            // Both Google settings screens use the same sign-in launcher, so one result callback
            // serves whichever screen started sign-in.
            GoogleDriveSettingsScreen(navController, networkStorageViewModel, googleSignInLauncher)
        }
        composable("google_drive_picker") {
            GoogleDriveFilePickerScreen(context, networkStorageViewModel, navController)
        }
        composable("google_photos_settings") {
            GooglePhotosSettingsScreen(navController, networkStorageViewModel, googleSignInLauncher)
        }
        composable("network_sharing") {
            NetworkSharingScreen(navController)
        }
        composable("auto_transfer") {
            AutoTransferManagementScreen(
                navController = navController,
                triggerService = triggerService,
                nsdHelper = nsdHelper,
                onCheckBatteryOptimization = onCheckBatteryOptimization,
                context = context
            )
        }
        composable("auto_transfer_wizard") {
            AutoTransferWizardScreen(
                triggerService = triggerService,
                nsdHelper = nsdHelper,
                navController = navController,
                onCheckBatteryOptimization = onCheckBatteryOptimization,
                context = context
            )
        }
        composable("auto_transfer_history") {
            AutoTransferHistoryScreen(navController)
        }
        composable("onboarding") {
            com.telmerel.android.ui.onboarding.OnboardingScreen(navController)
        }
        composable("new_features") {
            com.telmerel.android.ui.new_features.NewFeaturesScreen(navController)
        }
        composable("error_logs") {
            com.telmerel.android.ui.error_logs.ErrorLogsScreen(navController)
        }
        composable("slideshow") {
            SlideshowScreen(mediaViewModel, navController)
        }
    }

    // startDestination must be one of the routes registered above, or building the graph fails.
    // The modifier is recomputed when route changes, which changes the padding on the host as a
    // whole.
    NavHost(
        navController = navController,
        startDestination = "photos",
        modifier = navModifier,
        builder = navGraphContent
    )
}
