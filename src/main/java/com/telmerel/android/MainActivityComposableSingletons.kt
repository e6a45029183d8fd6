/*
 * Holds the composable blocks the main activity shows: a root block that picks the theme and puts
 * a one-time onboarding screen in front of the storage-permission flow, plus two permission
 * outcomes. The onboarding flag is read from the "app_prefs" preferences into remembered state.
 * Finishing onboarding sets that state, and the block then recomposes into the permission request.
 * The theme mode is collected as state from the theme manager's flow, so a mode change re-themes
 * the whole tree.
 */
package com.telmerel.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.telmerel.android.data.ThemeManager
import com.telmerel.android.data.ThemeMode
import com.telmerel.android.ui.OnboardingScreen
import com.telmerel.android.ui.PhotoSyncAppContent
import com.telmerel.android.ui.permissions.RequestStoragePermissions
import com.telmerel.android.ui.theme.PhotosyncandroidTheme
import com.telmerel.android.util.Logger

/**
 * Composable lambda instances used by MainActivity.
 */
object MainActivityComposableSingletons {
    // Shown once storage permissions are granted.
    internal val lambda1: @Composable () -> Unit = {
        Logger.d("PermissionsFlow", "Permissions granted, showing PhotoSyncAppContent.")
        PhotoSyncAppContent()
    }

    // Shown when storage permissions are denied; the app content is shown anyway.
    internal val lambda2: @Composable (() -> Unit) -> Unit = { retryRequest ->
        Logger.d("PermissionsFlow", "Permissions denied, showing PhotoSyncAppContent anyway. PhotosTab will handle inline.")
        PhotoSyncAppContent()
    }

    // Root content: onboarding on first launch, then the storage permission flow, themed by the saved mode.
    internal val lambda3: @Composable () -> Unit = {
        Logger.d("MainActivityFlow", "setContent block started.")
        val context = LocalContext.current
        var hasShownOnboarding by remember { mutableStateOf(context.getSharedPreferences("app_prefs", 0).getBoolean("has_shown_onboarding", false)) }
        val themeMgr = remember { ThemeManager.getInstance(context) }
        val themeMode by themeMgr.themeMode.collectAsState()
        val darkTheme = when (themeMode) {
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
            // Infix and binds tighter than ==, so this reads (uiMode and 0x30) == 32. For example,
            // a uiMode of 0x21 masks to 0x20, which is 32, so the theme is dark.
            ThemeMode.SYSTEM -> (LocalConfiguration.current.uiMode and 0x30 == 32)
        }
        PhotosyncandroidTheme(darkTheme) {
            if (!hasShownOnboarding) {
                OnboardingScreen {
                    // The flag is saved before the state flips, so later launches skip onboarding.
                    // apply() writes in the background.
                    context.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_onboarding", true).apply()
                    hasShownOnboarding = true
                }
            } else {
                // Both outcomes render the same app content, and the denied block ignores its
                // retry callback.
                RequestStoragePermissions(MainActivityComposableSingletons.lambda1, MainActivityComposableSingletons.lambda2)
            }
        }
        Logger.d("MainActivityFlow", "setContent block finished.")
    }
}
