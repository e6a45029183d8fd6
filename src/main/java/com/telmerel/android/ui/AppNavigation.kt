/*
 * Builds the app's single navigation host, which maps each route string to one screen and starts
 * on "photos". The caller supplies the shared helpers, view models, launcher and callbacks, and
 * the graph lambda passes them to the route functions, so every screen works on the same objects.
 * The route string in currentRoute decides only whether the host fills the screen or keeps the
 * scaffold's bottom inset, and navController both drives the host and goes to most screens so they
 * can move on.
 */
package com.telmerel.android.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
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
 * creates none, so each destination shares the same instances. currentRoute is used only to pick the
 * padding below. Navigation itself goes through navController.
 */
@Composable
fun AppNavigation(
    currentRoute: String?,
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
    googleSignInLauncher: ActivityResultLauncher<Intent>,
    isIgnoringBatteryOptimizations: Boolean,
    onShowBatteryOptimizationSheet: () -> Unit,
    onNameChange: (String) -> Unit = {}
) {
    // Read here because LocalContext.current can only be read during composition, while the
    // NavGraphBuilder lambda below is not composable; the captured value is then handed to the
    // picker and auto-transfer routes.
    val context = androidx.compose.ui.platform.LocalContext.current

    // Full-screen routes ignore the scaffold's bottom padding.
    val navModifier = if (currentRoute in listOf("auto_transfer_wizard", "webdav_picker", "sftp_picker", "smb_picker", "google_drive_picker", "camera", "camera_settings", "slideshow", "new_features")) {
        // For example, currentRoute "camera" matches the list and gets no padding; a null route is
        // not in the list, so it falls through to the padded branch.
        Modifier.fillMaxSize()
    } else {
        // Only the bottom inset is applied; any top or side values in paddingValues are ignored
        // here.
        Modifier.padding(bottom = paddingValues.calculateBottomPadding())
    }

    // Each composable(route) call registers one destination under a literal string, and those
    // strings must match the full-screen list above for the padding choice to apply.
    val navGraphContent: NavGraphBuilder.() -> Unit = {
        composable("photos") {
            // The returned value is called with the AnimatedContentScope receiver (this) and the
            // NavBackStackEntry (it) that composable passes to its content.
            AppNavigationKt_AppNavigation_2_1_1(nsdHelper, directConnectService, wifiDirectHelper, fileReceiverHelper, fileTransferViewModel, networkStorageViewModel, mediaViewModel, fileReceiverViewModel, navController)(this, it)
        }
        composable("recent_received") {
            AppNavigation2_1_2(recentReceivedManager, fileReceiverViewModel, navController)(this, it)
        }
        composable("paste") {
            // with makes the returned route object the receiver, so invoke(it) is called on it
            // with the back stack entry.
            with(PasteRoute(fileTransferViewModel, messageViewModel, nsdHelper)) { invoke(it) }
        }
        composable("text") {
            with(TextRoute(messageViewModel, nsdHelper)) { invoke(it) }
        }
        composable("files") {
            with(FilesRoute(nsdHelper, directConnectService, wifiDirectHelper, fileTransferViewModel, fileReceiverViewModel)) { invoke(it) }
        }
        composable("settings") {
            with(SettingsRoute(navController, onNameChange)) { invoke(it) }
        }
        composable("destinations") {
            with(DestinationsRoute(navController)) { invoke(it) }
        }
        composable("sftp_settings") {
            // Called directly as a composable with the back stack entry, unlike most routes here,
            // which return a value that is then invoked.
            SftpSettingsRoute(navController, it)
        }
        composable("sftp_picker") {
            // The picker routes (SFTP, SMB, WebDAV, Google Drive) also receive the context
            // captured at the top.
            SftpPickerRoute(navController, it, context)
        }
        composable("smb_settings") {
            AppNavigationKt_AppNavigation_2_1_10(navController)(this, it)
        }
        composable("smb_picker") {
            AppNavigationKt_AppNavigation_2_1_11(navController, context)(this, it)
        }
        composable("service_support") {
            AppNavigationKt_AppNavigation_2_1_12(navController)(this, it)
        }
        composable("open_source_licenses") {
            AppNavigationKt_AppNavigation_2_1_13(navController)(this, it)
        }
        composable("camera") {
            AppNavigationKt_AppNavigation_2_1_14(navController)(this, it)
        }
        composable("camera_settings") {
            AppNavigation2_1_15(navController, nsdHelper)(this, it)
        }
        composable("webdav_settings") {
            AppNavigation2_1_16(navController)(this, it)
        }
        composable("webdav_picker") {
            AppNavigation2_1_17(navController, context)(this, it)
        }
        composable("google_drive_settings") {
            // The Google Drive and Google Photos settings routes get the same googleSignInLauncher
            // and networkStorageViewModel instances.
            AppNavigation2_1_18(navController, networkStorageViewModel, googleSignInLauncher)(this, it)
        }
        composable("google_drive_picker") {
            AppNavigation2_1_19(context, networkStorageViewModel, navController)(this, it)
        }
        composable("google_photos_settings") {
            GooglePhotosSettingsRoute(navController, networkStorageViewModel, googleSignInLauncher)(this, it)
        }
        composable("network_sharing") {
            NetworkSharingRoute(navController)(this, it)
        }
        composable("auto_transfer") {
            // Both auto-transfer routes share triggerService and nsdHelper, and they take
            // onShowBatteryOptimizationSheet as their battery-optimization check callback.
            AutoTransferMainRoute(
                navController = navController,
                triggerService = triggerService,
                nsdHelper = nsdHelper,
                onCheckBatteryOptimization = onShowBatteryOptimizationSheet,
                context = context
            )(this, it)
        }
        composable("auto_transfer_wizard") {
            AutoTransferWizardRoute(
                triggerService = triggerService,
                nsdHelper = nsdHelper,
                navController = navController,
                onCheckBatteryOptimization = onShowBatteryOptimizationSheet,
                context = context
            )(this, it)
        }
        composable("auto_transfer_history") {
            AutoTransferHistoryRoute(navController)(this, it)
        }
        composable("onboarding") {
            OnboardingRoute(navController)(this, it)
        }
        composable("new_features") {
            NewFeaturesRoute(navController)(this, it)
        }
        composable("error_logs") {
            ErrorLogRoute(navController)(this, it)
        }
        composable("slideshow") {
            // The slideshow shares mediaViewModel with the "photos" route, and "slideshow" is in
            // the full-screen list, so it is drawn without bottom padding.
            with(SlideshowRoute(mediaViewModel, navController)) { invoke(it) }
        }
    }

    // startDestination must name a route registered in navGraphContent, or the graph cannot be
    // built.
    NavHost(
        navController = navController,
        startDestination = "photos",
        modifier = navModifier,
        builder = navGraphContent
    )
}
