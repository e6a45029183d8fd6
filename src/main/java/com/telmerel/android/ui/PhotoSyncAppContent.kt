/*
 * Root screen of the app: it sets up the view models, the local network services and the
 * lifecycle-bound effects, then draws the navigation scaffold with progress overlays, dialogs and
 * sheets layered on top. The receiver server reports its bound port into receiverPort, and the NSD
 * effect re-runs on that change to publish the port and pass it to DirectConnectService. Lifecycle
 * observers start and stop the external display manager, trigger monitoring and NSD on ON_START
 * and ON_STOP, and each effect's onDispose undoes the same work. Files shared from other apps
 * arrive as pendingSharedUris, open the send sheet, and go through device discovery, a Wi-Fi
 * Direct QR code or a cloud target into an upload call.
 */
package com.telmerel.android.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.BackgroundMonitoringService
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TransferState
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.ui.album.NetworkIntegrationUI
import com.telmerel.android.ui.autotransfer.AutoTransferProgressOverlay
import com.telmerel.android.ui.components.DeviceSelectionDialog
import com.telmerel.android.ui.components.FileSendBottomSheet
import com.telmerel.android.ui.components.IncomingMessageOverlay
import com.telmerel.android.ui.components.ReceivePermissionDialog
import com.telmerel.android.ui.components.SenderQRCodeDialog
import com.telmerel.android.ui.components.UpdateBanner
import com.telmerel.android.ui.components.compareVersions
import com.telmerel.android.ui.components.fetchLatestVersion
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.BrowserUtils
import com.telmerel.android.utils.DeviceIdentifier
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@RequiresApi(Build.VERSION_CODES.Q)
@Composable
fun PhotoSyncAppContent() {
    Logger.d("PhotoSyncAppContentFlow", "PhotoSyncAppContent Composable started.")
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    var selectedCategoryId by remember { mutableStateOf("ID_ALL_MEDIA") }

    val navController = rememberNavController() // Initialize NavController

    val context = LocalContext.current
    // viewModel() takes instances from the nearest ViewModelStoreOwner, so these four survive
    // recomposition and configuration change and are shared with any other viewModel() call for
    // the same type under that owner.
    val viewModel: FileTransferViewModel = viewModel()
    val receiverViewModel: FileReceiverViewModel = viewModel()
    val messageViewModel: MessageViewModel = viewModel()
    val networkStorageViewModel: NetworkStorageViewModel = viewModel()
    
    // Collect network storage UI state
    val networkUiState by networkStorageViewModel.uiState.collectAsState()

    // remember keeps one instance for as long as this composable stays in the composition; leaving
    // it and coming back builds a new one.
    val recentReceiverManager = remember { RecentReceivedManager(context) }

    // Google Drive sign-in result
    val googleSignInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches the view model, so a cancelled or failed sign-in screen
            // leaves Drive state as it was.
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            networkStorageViewModel.onGoogleDriveSignInResult(task)
        }
    }
    
    val nsdHelper = remember { NsdHelper(context) }
    val directConnectService = remember { DirectConnectService(context) }
    val deviceIdentifier = remember { DeviceIdentifier(context) }
    // The state object itself, not its value, goes to AppNavigationContent so other screens can
    // rename the device; a new name re-keys the NSD effect, which tears down and registers again
    // under that name.
    val serviceNameState = remember { mutableStateOf(deviceIdentifier.getServiceName()) }
    var serviceName by serviceNameState

    // Wi-Fi Direct Helper Init
    val wiFiDirectHelper = remember { WiFiDirectHelper(context) }
    
    // Battery Optimization State
    val powerManager = remember { context.getSystemService(Context.POWER_SERVICE) as PowerManager }
    // Read once at composition; after that only the ON_RESUME observer below updates it, because
    // the exemption can change in system settings while the app is not in front.
    val isIgnoringBatteryOptimizationsState = remember { mutableStateOf(powerManager.isIgnoringBatteryOptimizations(context.packageName)) }
    var isIgnoringBatteryOptimizations by isIgnoringBatteryOptimizationsState
    // Passed down as a state object so AppNavigationContent and BatteryOptimizationSheet can open
    // or close the modal sheet drawn near the end of this function.
    val showBatteryOptimizationSheetState = remember { mutableStateOf(false) }
    var showBatteryOptimizationSheet by showBatteryOptimizationSheetState

    val lifecycleOwner = LocalLifecycleOwner.current

    // Re-check battery optimization status whenever the app resumes
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val ignoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
                // State with the default structural policy ignores equal writes anyway, so this
                // guard mainly limits the log to real changes; a real change re-keys the
                // background-service effect.
                if (isIgnoringBatteryOptimizations != ignoring) {
                    isIgnoringBatteryOptimizations = ignoring
                    Logger.d("BatteryOptimization", "Battery optimization status updated: $isIgnoringBatteryOptimizations")
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // External display manager
    val activity = context as? Activity
    // getInstance result is kept by remember so recomposition does not look it up again; the
    // effect below is keyed on this object.
    val externalDisplayManager = remember {
        ExternalDisplayManager.getInstance(context)
    }
    DisposableEffect(lifecycleOwner, externalDisplayManager) {
        val observer = LifecycleEventObserver { _, event ->
            Logger.d("PhotoSyncAppContentFlow", "ExternalDisplay Lifecycle Event: $event")
            // When the context is not an Activity, start is never called here, but ON_STOP still
            // calls stop.
            if (event == Lifecycle.Event.ON_START && activity != null) {
                Logger.d("PhotoSyncAppContentFlow", "Lifecycle ON_START: Starting ExternalDisplayManager with activity")
                externalDisplayManager.start(activity)
            } else if (event == Lifecycle.Event.ON_STOP) {
                Logger.d("PhotoSyncAppContentFlow", "Lifecycle ON_STOP: Stopping ExternalDisplayManager")
                externalDisplayManager.stop()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Already started: ON_START will not be delivered again
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // activity?.let skips the start call when no Activity is available.
            activity?.let { externalDisplayManager.start(it) }
        }
        // Stopping here as well covers the composable leaving the composition while still started,
        // when no ON_STOP arrives.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            externalDisplayManager.stop()
        }
    }

    // Background monitoring service lifecycle
    val autoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) }
    // getRule() gives the first frame a value before the flow emits; the rule can be null, and
    // callers below treat null as disabled.
    val autoTransferRule by autoTransferRuleManager.rule.collectAsState(initial = autoTransferRuleManager.getRule())

    val triggerService = remember { 
        AutoTransferTriggerService(context, true) 
    }

    // Trigger service monitoring follows the UI lifecycle
    DisposableEffect(lifecycleOwner, triggerService) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                Logger.d("PhotoSyncAppContentFlow", "UI Level Monitoring: START")
                // Monitoring is started before onAppOpened so the foreground update is made with
                // monitoring already running.
                triggerService.startMonitoring()
                triggerService.onAppOpened()     // Update foreground state
            } else if (event == Lifecycle.Event.ON_STOP) {
                Logger.d("PhotoSyncAppContentFlow", "UI Level Monitoring: STOP")
                triggerService.stopMonitoring()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Dispose stops monitoring even without ON_STOP; if ON_STOP already ran,
            // stopMonitoring is simply called a second time.
            triggerService.stopMonitoring()
        }
    }

    // Keyed on the enabled flag and the battery exemption: the exemption is not read in the body,
    // but a change relaunches the effect and starts the service again. Example: rule enabled, user
    // grants the exemption, resume flips the state, and startForegroundService is sent again. A
    // null rule or a disabled one stops the service.
    LaunchedEffect(autoTransferRule?.isEnabled, isIgnoringBatteryOptimizations) {
        val rule = autoTransferRule
        if (rule != null && rule.isEnabled) {
            val intent = Intent(context, BackgroundMonitoringService::class.java)
            // A service started this way must call startForeground soon after it starts, or the
            // system stops it with an error; that is up to BackgroundMonitoringService.
            context.startForegroundService(intent)
            Logger.i("BackgroundService", "🚀 BackgroundMonitoringService STARTED")
        } else {
            val intent = Intent(context, BackgroundMonitoringService::class.java)
            context.stopService(intent)
            Logger.i("BackgroundService", "🛑 BackgroundMonitoringService STOPPED")
        }
    }

    // Initialize FileReceiverHelper and connect to ReceiverViewModel
    val receiverHelper = remember {
        // The helper is handed to receiverViewModel right after it is built, so the view model
        // drives this same instance that the server effect and the navigation content use.
        FileReceiverHelper(context, 0, receiverViewModel, messageViewModel, recentReceiverManager).also { helper ->
            receiverViewModel.setFileReceiverHelper(helper)
        }
    }

    // ===== SHARE INTENT HANDLING (External Sharing) =====
    val uploadState by viewModel.uploadState.collectAsState()
    val receiverState by receiverViewModel.receiveState.collectAsState()
    // Files shared into the app from elsewhere; every send path below reads this list when it
    // starts an upload.
    val pendingSharedUris by viewModel.pendingSharedFiles.collectAsState()
    var showFileSendDialog by remember { mutableStateOf(false) }
    var showDeviceSelectionDialog by remember { mutableStateOf(false) }
    var selectedShareTarget by remember { mutableStateOf("") }
    var showSenderQrDialog by remember { mutableStateOf(false) }

    // Opens the send sheet whenever the list becomes non-empty; an empty list never closes it,
    // only the sheet and dialog callbacks do.
    LaunchedEffect(pendingSharedUris) {
        if (pendingSharedUris.isNotEmpty()) {
            showFileSendDialog = true
        }
    }

    // Dismiss Snackbar on Transfer start
    LaunchedEffect(uploadState.totalFileCount, uploadState.isComplete, receiverState.isReceiving, receiverState.isComplete, receiverState.error) {
        // Any active transfer hides a visible snackbar. Example: totalFileCount 3 with isComplete
        // false counts as active; totalFileCount 0 with isReceiving false does not, so the
        // snackbar stays.
        val isActive = (uploadState.totalFileCount > 0 && !uploadState.isComplete) || receiverState.isReceiving
        if (isActive) {
            snackbarHostState.currentSnackbarData?.dismiss()
        }
    }

    // Port of the receiver server, published via NSD once known
    var receiverPort by remember { mutableIntStateOf(0) }
    // startServer suspends while the server runs and hands the bound port to its callback; it stays
    // 0 until then. On dispose
    // the launch is cancelled and the server stopped even if startServer has not finished yet.
    DisposableEffect(receiverHelper) {
        // Launched in the composition scope, so this job is also cancelled when the composable
        // leaves the composition.
        val job = coroutineScope.launch {
            // Writing the port here changes receiverPort, which re-keys the NSD effect below and
            // leads to registration.
            receiverHelper.startServer { port -> receiverPort = port }
        }
        onDispose {
            job.cancel()
            receiverHelper.stopServer()
        }
    }

    DisposableEffect(directConnectService) {
        // Started once per instance as the effect enters and stopped in onDispose; no lifecycle
        // observer is involved, so it runs while the app is in the background too.
        directConnectService.startServer()
        onDispose {
            directConnectService.stopServer()
        }
    }

    DisposableEffect(wiFiDirectHelper) {
        // Same pattern as the direct connect server: tied to composition, not to ON_START and
        // ON_STOP.
        wiFiDirectHelper.startService()
        onDispose {
            wiFiDirectHelper.stopService()
        }
    }

    // Check if rule allows triggerOnAppOpen
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the composable enters the composition; it
        // reads the stored rule directly rather than the collected state, which may still hold its
        // initial value.
        val rule = autoTransferRuleManager.getRule()
        if (rule != null && rule.isEnabled && rule.trigger.triggerOnAppOpen) {
            autoTransferRuleManager.triggerImmediateWork()
        }
    }

    // NSD discovery and registration follow the lifecycle
    DisposableEffect(lifecycleOwner, nsdHelper, serviceName, receiverPort) {
        var registered = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Discovery runs on every ON_START; registration waits until the receiver server
                // has reported a port.
                nsdHelper.discoverServices()
                if (receiverPort > 0) {
                    nsdHelper.registerService(receiverPort, serviceName)
                    // DirectConnectService gets the same port that NSD publishes, so both lead
                    // peers to the one receiver server.
                    directConnectService.updateDataPort(receiverPort)
                    // Adding an observer to an already started lifecycle delivers the catch-up
                    // ON_START at once, so this flag records that registration has already
                    // happened in that call.
                    registered = true
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                nsdHelper.tearDown()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Fallback registration for an already started lifecycle, skipped when the observer has
        // already registered, so one effect run registers at most once.
        if (!registered && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && receiverPort > 0) {
            nsdHelper.registerService(receiverPort, serviceName)
            directConnectService.updateDataPort(receiverPort)
        }
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Runs both when the composable leaves and when a new key value replaces this run, so
            // every re-key starts from a torn-down NSD state.
            nsdHelper.tearDown()
        }
    }

    val autoTransferHistoryManager = remember { AutoTransferHistoryManager.getInstance(context) }
    val autoTransferHistory by autoTransferHistoryManager.history.collectAsState()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the navigation graph has a destination; every route check below then falls to its
    // non-matching branch.
    val currentRoute = navBackStackEntry?.destination?.route

    // Open the Google Drive folder picker when requested from the settings screen
    LaunchedEffect(networkUiState.showGoogleDriveDirectoryPicker) {
        // Navigation happens only from the settings route, and the flag is cleared straight after
        // so it does not fire again. If the flag is set on any other route, nothing happens and it
        // stays set, because this effect is keyed on the flag alone and not on the route.
        if (networkUiState.showGoogleDriveDirectoryPicker && currentRoute == "google_drive_settings") {
            navController.navigate("google_drive_picker")
            networkStorageViewModel.dismissGoogleDriveDirectoryPicker()
        }
    }

    val mediaViewModel: MediaViewModel = viewModel()

    val pendingFavoriteRequest by mediaViewModel.pendingFavoriteRequest.collectAsState()
    // Any result other than RESULT_OK, including the user backing out, reports false to the view
    // model.
    val favoriteIntentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            mediaViewModel.onFavoriteRequestHandled(true)
        } else {
            mediaViewModel.onFavoriteRequestHandled(false)
        }
    }
    // Launches the system consent screen each time a different non-null request is emitted;
    // emitting an equal request again does not relaunch it.
    LaunchedEffect(pendingFavoriteRequest) {
        pendingFavoriteRequest?.let { request ->
            favoriteIntentLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
        }
    }

    val pendingDeleteRequest by mediaViewModel.pendingDeleteRequest.collectAsState()
    // Same result mapping as the favorite launcher: only RESULT_OK counts as granted.
    val deleteIntentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            mediaViewModel.onDeleteRequestHandled(true)
        } else {
            mediaViewModel.onDeleteRequestHandled(false)
        }
    }
    // Same rule as the favorite request: a new non-null request launches the delete consent screen
    // once.
    LaunchedEffect(pendingDeleteRequest) {
        pendingDeleteRequest?.let { request ->
            deleteIntentLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
        }
    }

    // Universal progress overlay
    val autoTransferExecutor = remember { AutoTransferExecutor.getInstance(context) }
    // Shared executor state; it drives both the keep-screen-on check and the auto-transfer
    // overlay.
    val transferState by autoTransferExecutor.transferState.collectAsState()

    // Keep Screen On logic
    DisposableEffect(transferState, uploadState, receiverState) {
        // Preparing counts as well as Transferring, so the screen stays on from the start of an
        // auto-transfer.
        val isAutoTransferActive = transferState is TransferState.Transferring || 
                                   transferState is TransferState.Preparing
        // A manual upload counts while files are queued and not done; totalFileCount 0 means no
        // upload.
        val isManualUploadActive = uploadState.totalFileCount > 0 && !uploadState.isComplete
        val isReceivingActive = receiverState.isReceiving

        // The effect re-runs on each change of the three states; the previous run's onDispose
        // clears the flag first, and it is set again if any transfer is still active.
        if (isAutoTransferActive || isManualUploadActive || isReceivingActive) {
            // With no Activity there is no window, and the flag is neither set nor cleared.
            activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            Logger.d("PhotoSyncAppContent", "KeepScreenOn: ENABLED (Auto: $isAutoTransferActive, Up: $isManualUploadActive, Rec: $isReceivingActive)")
        } else {
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            Logger.d("PhotoSyncAppContent", "KeepScreenOn: DISABLED")
        }

        onDispose {
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Status bar spacer, except on full-screen routes
            if (currentRoute != "slideshow" && currentRoute != "camera" && currentRoute != "new_features") {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsTopHeight(WindowInsets.statusBars)
                        .background(Color.Black)
                )
            }

            // Check for app updates on startup
            var latestVersion by remember { mutableStateOf<String?>(null) }
            var updateUrl by remember { mutableStateOf<String?>(null) }
            var releaseNotes by remember { mutableStateOf<String?>(null) }
            var showUpdateBanner by remember { mutableStateOf(false) }

            // Runs once per entry into the composition; the banner state lives only in memory, so
            // a dismissed banner can show again later.
            LaunchedEffect(Unit) {
                val result = fetchLatestVersion()
                if (result != null) {
                    val (version, url, notes) = result
                    // Falls back to "1.0.0" when versionName is null or the package lookup throws.
                    val currentVersion = try {
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"
                    } catch (e: Exception) { "1.0.0" }

                    // A result below zero is treated as the installed version being older; equal
                    // or newer versions leave the banner hidden.
                    if (compareVersions(currentVersion, version) < 0) {
                        latestVersion = version
                        updateUrl = url
                        releaseNotes = notes
                        showUpdateBanner = true
                    }
                }
            }

            // Update banner
            if (showUpdateBanner && latestVersion != null) {
                // The first action opens the app's store listing in the in-app browser and hides
                // the banner; the second only hides it.
                UpdateBanner(
                    latestVersion!!,
                    releaseNotes,
                    {
                        BrowserUtils.openInAppBrowser(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
                        showUpdateBanner = false
                    },
                    { showUpdateBanner = false }
                )
            }

            // weight(1f) gives the scaffold the height left under the spacer and banner; content
            // insets are zero because that spacer already handles the top.
            Scaffold(
                modifier = Modifier.weight(1f),
                bottomBar = {
                    NavigationBarContent(
                        mediaViewModel = mediaViewModel,
                        currentRoute = currentRoute,
                        navBackStackEntry = navController.currentBackStackEntryAsState(),
                        storageUiState = networkStorageViewModel.uiState.collectAsState(),
                        context = context,
                        navController = navController
                    )()
                },
                snackbarHost = {
                    SnackbarHost(snackbarHostState) { data -> Snackbar(snackbarData = data) }
                },
                contentWindowInsets = WindowInsets(0, 0, 0, 0)
            ) { innerPadding ->
                AppNavigationContent(
                    currentRoute = currentRoute,
                    navController = navController,
                    nsdHelper = nsdHelper,
                    directConnectService = directConnectService,
                    wifiDirectHelper = wiFiDirectHelper,
                    fileReceiverHelper = receiverHelper,
                    fileTransferViewModel = viewModel,
                    fileReceiverViewModel = receiverViewModel,
                    networkStorageViewModel = networkStorageViewModel,
                    mediaViewModel = mediaViewModel,
                    messageViewModel = messageViewModel,
                    recentReceivedManager = recentReceiverManager,
                    triggerService = triggerService,
                    googleSignInLauncher = googleSignInLauncher,
                    isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizationsState,
                    showBatteryOptimizationSheet = showBatteryOptimizationSheetState,
                    serviceName = serviceNameState
                )(innerPadding)
            }
        }

        // ===== UNIVERSAL PROGRESS OVERLAY =====
        TransferProgressOverlay(
            viewModel = viewModel,
            onCancel = { viewModel.cancelTransfer() }
        )

        // ===== AUTO-TRANSFER PROGRESS overlay =====
        AutoTransferProgressOverlay(
            transferState = transferState,
            onCancel = { autoTransferExecutor.cancelTransfer() }
        )

        // ===== FILE RECEIVE PERMISSION DIALOG =====
        val pendingPermissionRequest = receiverState.permissionRequest
        if (pendingPermissionRequest != null) {
            ReceivePermissionDialog(
                request = pendingPermissionRequest,
                onAccept = { receiverViewModel.respondToPermissionRequest(true) },
                onDecline = { receiverViewModel.respondToPermissionRequest(false) }
            )
        }

        // ===== FILE RECEIVE PROGRESS SCREEN =====
        if (receiverState.isReceiving || receiverState.isComplete || (receiverState.error != null && receiverState.totalFileCount > 0)) {
            // Shown while receiving, after completion, or on an error once files were counted.
            // Example: an error with totalFileCount 0 shows nothing here.
            ReceiveProgressScreen(
                viewModel = receiverViewModel,
                onDismiss = { }
            )
        }

        // ===== NETWORK CLOUD STORAGE INTEGRATION UI =====
        NetworkIntegrationUI(
            networkStorageViewModel,
            networkUiState,
            { viewModel.clearPendingSharedFiles() },
            false,
            { },
            { },
            { viewModel.clearPendingSharedFiles() }
        )

        // Battery Optimization Recommendation
        if (showBatteryOptimizationSheet) {
            // The sheet state is created only while the sheet is shown, so each opening starts
            // from a new state.
            val sheetState = rememberModalBottomSheetState()
            ModalBottomSheet(
                onDismissRequest = { showBatteryOptimizationSheet = false },
                sheetState = sheetState
            ) {
                // BatteryOptimizationSheet returns a lambda that takes the sheet's ColumnScope
                // receiver, passed here as this.
                BatteryOptimizationSheet(context, showBatteryOptimizationSheetState)(this)
            }
        }

        // File Send Flow
        if (showFileSendDialog) {
            // Dismissing clears the pending list so the same files do not reopen the sheet.
            FileSendBottomSheet(
                onDismiss = { 
                    showFileSendDialog = false
                    viewModel.clearPendingSharedFiles()
                },
                onTargetSelected = { target, serviceInfo ->
                    selectedShareTarget = target
                    val remotePath = DeviceIdentifier.getDisplayName(context) + "/Shared Files"
                    when {
                        // A non-null serviceInfo wins over the target name: the upload starts at
                        // once under the device's display name plus the shared-files folder.
                        serviceInfo != null -> {
                            Logger.d("PhotoSyncAppContent", "Initiating Manual IP transfer for shared files to $target")
                            viewModel.startUpload(pendingSharedUris, serviceInfo, remotePath)
                            showFileSendDialog = false
                        }
                        // Both targets go to discovery; the pending files stay in place for the
                        // device dialog to upload.
                        target == "Computer" || target == "Phone/Tablet" -> {
                            showFileSendDialog = false
                            showDeviceSelectionDialog = true
                        }
                        target == "WiFiDirectPhone" -> {
                            showFileSendDialog = false
                            showSenderQrDialog = true
                        }
                        // Cloud targets go to the network storage view model; with no else branch,
                        // any other name with null serviceInfo does nothing and leaves the sheet
                        // open.
                        target == "WebDAV" || target == "SFTP" || target == "SMB" ||
                            target == "Google Drive" || target == "Google Photos" -> {
                            showFileSendDialog = false
                            networkStorageViewModel.onTargetSelected(target, pendingSharedUris, remotePath)
                        }
                    }
                },
                service = directConnectService
            )
        }
        
        // Device Selection Sheet (Discovery)
        if (showDeviceSelectionDialog) {
            // The second argument cancels and clears the pending files; the third uploads to the
            // chosen device and then clears them.
            DeviceSelectionDialog(
                nsdHelper,
                {
                    showDeviceSelectionDialog = false
                    viewModel.clearPendingSharedFiles()
                },
                { serviceInfo ->
                    showDeviceSelectionDialog = false
                    val displayName = DeviceIdentifier.getDisplayName(context)
                    // startUpload gets the list captured at this composition before the clear
                    // below empties it.
                    viewModel.startUpload(pendingSharedUris, serviceInfo, "$displayName/Shared Files")
                    viewModel.clearPendingSharedFiles()
                },
                selectedShareTarget
            )
        }

        // Wi-Fi Direct sender QR code
        if (showSenderQrDialog) {
            // On success the QR dialog returns an IP and port, and the upload goes straight there
            // instead of through a discovered service.
            SenderQRCodeDialog(
                wiFiDirectHelper,
                {
                    showSenderQrDialog = false
                    viewModel.clearPendingSharedFiles()
                },
                { ip, port ->
                    showSenderQrDialog = false
                    val displayName = DeviceIdentifier.getDisplayName(context)
                    viewModel.startUpload(pendingSharedUris, ip, port, "$displayName/Shared Files")
                    viewModel.clearPendingSharedFiles()
                }
            )
        }

        // ===== INCOMING MESSAGE OVERLAY (Top) =====
        val incomingMessage by messageViewModel.incomingMessage.collectAsState()
        // The overlay stays while a message is held; both actions dismiss it, and the first copies
        // the message text to the clipboard first.
        incomingMessage?.let { message ->
            IncomingMessageOverlay(
                message,
                {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", message.text))
                    messageViewModel.dismissIncomingMessage()
                },
                { messageViewModel.dismissIncomingMessage() }
            )
        }
    }
}
