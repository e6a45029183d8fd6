/*
 * Renders the settings screen for a navigation entry and turns the controller into seven
 * remembered callbacks, each pushing one fixed route. It also passes through a device-name
 * callback from the constructor. The companion object keeps the navigate calls in one place, keyed
 * by route strings that must match destinations registered on the NavHost.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class SettingsRoute(
    private val navController: NavHostController,
    private val onDeviceNameChanged: (String) -> Unit
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Because remember is keyed on navController, it returns the same lambda across
        // recompositions, so SettingsScreen sees stable callbacks unless the controller instance
        // changes.
        val onAutoTransfer = remember(navController) { { openAutoTransfer(navController) } }
        val onNetworkSharing = remember(navController) { { openNetworkSharing(navController) } }
        val onOnboarding = remember(navController) { { openOnboarding(navController) } }
        val onLicenses = remember(navController) { { openLicenses(navController) } }
        val onServiceSupport = remember(navController) { { openServiceSupport(navController) } }
        val onNewFeatures = remember(navController) { { openNewFeatures(navController) } }
        val onDestinations = remember(navController) { { openDestinations(navController) } }
        // WebDAV, Drive and Photos settings open from Destinations, error logs from Service
        // support; the settings screen itself has no entry for them.
        SettingsScreen(
            onNavigateToAutoTransfer = onAutoTransfer,
            onNavigateToNetworkSharing = onNetworkSharing,
            onNavigateToOnboarding = onOnboarding,
            onNavigateToOpenSourceLicenses = onLicenses,
            onNavigateToServiceSupport = onServiceSupport,
            onNavigateToNewFeatures = onNewFeatures,
            onNavigateToDestinations = onDestinations,
            onDeviceNameChanged = onDeviceNameChanged
        )
    }

    companion object {
        fun openAutoTransfer(navController: NavHostController) {
            // Calling navigate with a string route that no destination in the graph declares
            // throws IllegalArgumentException, so renaming a route here needs a matching change to
            // the graph's destination.
            navController.navigate("auto_transfer")
        }

        fun openDestinations(navController: NavHostController) {
            navController.navigate("destinations")
        }

        fun openErrorLogs(navController: NavHostController) {
            navController.navigate("error_logs")
        }

        fun openGoogleDriveSettings(navController: NavHostController) {
            navController.navigate("google_drive_settings")
        }

        fun openGooglePhotosSettings(navController: NavHostController) {
            navController.navigate("google_photos_settings")
        }

        fun openLicenses(navController: NavHostController) {
            // The route name differs from the function name: licenses open at
            // open_source_licenses.
            navController.navigate("open_source_licenses")
        }

        fun openNetworkSharing(navController: NavHostController) {
            navController.navigate("network_sharing")
        }

        fun openNewFeatures(navController: NavHostController) {
            navController.navigate("new_features")
        }

        fun openOnboarding(navController: NavHostController) {
            navController.navigate("onboarding")
        }

        fun openServiceSupport(navController: NavHostController) {
            navController.navigate("service_support")
        }

        fun openWebdavSettings(navController: NavHostController) {
            navController.navigate("webdav_settings")
        }
    }
}
