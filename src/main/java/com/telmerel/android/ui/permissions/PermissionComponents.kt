package com.telmerel.android.ui.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.telmerel.android.R
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger
import kotlinx.coroutines.delay

/**
 * RowScope receiver matches a Button content slot, so this can be passed as its content.
 */
val permissionGrantLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.permission_grant))
}

/**
 * Strings are looked up during composition, not when this value is created.
 */
val photoAccessTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.permission_photo_access_title))
}

val photoAccessDescription: @Composable () -> Unit = {
    Text(stringResource(R.string.permission_photo_access_desc))
}

@Composable
fun PermissionDeniedScreen(onRetry: () -> Unit) {
    Logger.d("PermissionsFlow", "PermissionDeniedScreen displayed.")

    // Dismissing does nothing, so back or an outside tap never closes this dialog; only Retry
    // leaves it.
    AlertDialog(
        onDismissRequest = { },
        title = {
            Text(text = stringResource(id = R.string.permission_required_title))
        },
        text = {
            Text(text = stringResource(id = R.string.permission_required_body))
        },
        confirmButton = {
            Button(onClick = onRetry) {
                Text(text = stringResource(id = R.string.permission_retry))
            }
        },
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .wrapContentHeight()
    )
}

@Composable
fun RequestStoragePermissions(
    onPermissionGranted: @Composable () -> Unit,
    onPermissionDenied: @Composable (onRetryClick: () -> Unit) -> Unit
) {
    // Returns true if every given permission is granted.
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array counts as granted; below API 33 the notification array is empty, so it
        // never blocks anything.
        if (permissions.isEmpty()) {
            return true
        }
        return permissions.all { permission ->
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    val context = LocalContext.current
    // Starts false, so the first frame shows the denied UI until the initial check or the
    // lifecycle observer sets the real state.
    var hasPermission by remember { mutableStateOf(false) }

    // Incremented on retry to trigger a delayed re-check of permissions
    val permissionCheckTrigger = remember { mutableIntStateOf(0) }

    // State flag to track if the notification check has been attempted.
    var initialNotificationCheckAttempted by remember { mutableStateOf(false) }


    // --- 1. Define Permissions (Separated) ---

    // Mandatory media permissions.
    val permissionsToRequest = remember {
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33+: Request new specific media permissions
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            // Below API 33: Request legacy storage permission
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // API 33+ gives two entries (images and video); older versions give one.
        permissions.toTypedArray()
    }

    // Optional: Notifications (API 33+).
    val organizePermissionsToRequest = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            arrayOf<String>()
        }
    }

    // --- 2. Permission Check Function ---
    val checkAllPermissionsGranted = remember(context, permissionsToRequest) {
        {
            val granted = checkPermissions(context, permissionsToRequest)
            Logger.d("PermissionsFlow", "Checking (Mandatory): media=$granted")
            granted
        }
    }

    // --- 3. Permission Launcher ---
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->
        // --- 1. Log Results ---
        Logger.d("RequestPermissionsFlow", "Permission callback results: $permissionsMap")

        // --- 2. Update Main State ---
        val updatedPermissionState = checkAllPermissionsGranted()
        // This rechecks with checkSelfPermission instead of reading the map, because the map holds
        // only what this launch asked for. After the notification launch, it lacks the media keys.
        if (hasPermission != updatedPermissionState) {
            hasPermission = updatedPermissionState
            Logger.d("RequestPermissionsFlow", "State updated in callback: hasPermission=$hasPermission")
        }

        // --- 3. Handle Optional Permissions (Notifications) and Crashlytics Recording ---

        // Filter for denied permissions from the map returned by the launcher.
        val deniedPermissions = permissionsMap.filter { !it.value }.keys.toList()

        // After the notification-only launch, the map's only key is POST_NOTIFICATIONS, so a
        // denial is logged as harmless and not reported.
        if (deniedPermissions.isNotEmpty()) {
            // A denied notification permission is not reported.
            val criticalDenied = deniedPermissions.filter {
                it != Manifest.permission.POST_NOTIFICATIONS
            }

            if (criticalDenied.isNotEmpty()) {
                // Report if critical permissions were denied
                CrashlyticsHelper.recordPermissionDenied(criticalDenied)
            } else {
                Logger.i("RequestPermissionsFlow", "Harmless permissions denied: $deniedPermissions")
            }
        }
    }

    // Requests the mandatory media permissions if they are not all granted
    val launchMissingPermissions = remember(context, permissionsToRequest, launcher) {
        {
            // This only launches when something is missing, so Retry with everything granted opens
            // no system prompt.
            if (!checkPermissions(context, permissionsToRequest)) {
                Logger.d("RequestPermissionsFlow", "Requesting MEDIA permissions")
                launcher.launch(permissionsToRequest)
            }
        }
    }

    // --- 4. ON_START Check and Single Request Orchestration ---
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        // Returning from system settings fires both ON_START and ON_RESUME, so the check runs
        // twice. The state is written only when it differs, so the second pass changes nothing.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_START) {

                // This observer never launches the media request; that happens only in the initial
                // launch and on Retry.
                val updatedState = checkAllPermissionsGranted()
                if (hasPermission != updatedState) {
                    hasPermission = updatedState
                    Logger.d("RequestPermissionsFlow", "State updated in ON_RESUME: hasPermission=$hasPermission")
                }

                // If mandatory permissions are granted, proceed to optional prompt.
                if (updatedState &&
                    !initialNotificationCheckAttempted &&
                    !checkPermissions(context, organizePermissionsToRequest) &&
                    organizePermissionsToRequest.isNotEmpty()
                ) {

                    // Mark as attempted to prevent re-launching immediately if dismissed/denied once.
                    initialNotificationCheckAttempted = true
                    // The flag is set before launching and never reset. The notification prompt
                    // runs at most once while this composable stays in composition, even if it is
                    // denied.
                    Logger.d("RequestPermissionsFlow", "Media granted, requesting optional NOTIFICATION permission")

                    // Request the optional Notification permission directly via launcher.
                    launcher.launch(organizePermissionsToRequest)

                }

            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // --- 5. Initial Launch ---
    LaunchedEffect(Unit) {
        val initialState = checkAllPermissionsGranted()
        if (initialState) {
            hasPermission = true
        } else {
            // Start with mandatory media permissions request chain
            hasPermission = false
            // This is the only automatic media request; later ones come only from Retry.
            launchMissingPermissions()
        }
    }

    // --- 6. Retry Check ---
    LaunchedEffect(permissionCheckTrigger.intValue) {
        // The key is 0 on first composition, so no delayed check runs at start. Each Retry bumps
        // the key, which restarts this effect and cancels any pending delay.
        if (permissionCheckTrigger.intValue > 0) {

            // Delay slightly before re-checking
            delay(500)

            // This re-reads the grant state after the prompt launched by Retry, in case no
            // launcher callback or lifecycle event updated it.
            val stateAfterWait = checkAllPermissionsGranted()

            if (hasPermission != stateAfterWait) {
                hasPermission = stateAfterWait
            }
        }
    }

    // --- 7. Permission Handler (UI Switch) ---
    if (hasPermission) {
        onPermissionGranted()
    } else {
        // The retry lambda is passed to the caller's denied UI, e.g. PermissionDeniedScreen's
        // confirm button.
        onPermissionDenied {
            // Action function passed to the UI when "Retry" is clicked.
            Logger.d("RequestPermissionsFlow", "Retry clicked")
            // 1. Check current status
            if (checkAllPermissionsGranted()) {
                // Permissions are granted. Update state and UI recomposition will handle dismissal.
                hasPermission = true
            } else {
                // Permissions are denied. Launch the permission prompt.
                launchMissingPermissions()

                // Increment permissionCheckTrigger to force a delayed recheck.
                permissionCheckTrigger.intValue++
            }
        }
    }

    Logger.d(
        "RequestPermissionsFlow",
        "RequestStoragePermissions recomposed. HasPermission: $hasPermission"
    )
}
