/*
 * Builds the settings screen. Shared singletons supply premium access, purchase and trial status,
 * which are collected as Compose state. The screen also remembers its dialog flags, the rename
 * text and the device identifier. It passes all of this, as state holders rather than plain
 * values, together with the navigation callbacks to SettingsScreenContentLambda. The function that
 * call returns is invoked with the Scaffold's padding. A lifecycle observer triggers a purchase
 * refresh each time the screen resumes.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.telmerel.android.R
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.trial.TrialManager
import com.telmerel.android.utils.DeviceIdentifier

/**
 * Every callback defaults to a no-op, so a caller can pass only the destinations it handles.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onNavigateToAutoTransfer: () -> Unit = {},
    onNavigateToNetworkSharing: () -> Unit = {},
    onNavigateToOnboarding: () -> Unit = {},
    onNavigateToOpenSourceLicenses: () -> Unit = {},
    onNavigateToServiceSupport: () -> Unit = {},
    onNavigateToNewFeatures: () -> Unit = {},
    onNavigateToDestinations: () -> Unit = {},
    onDeviceNameChanged: (String) -> Unit = {}
) {
    val context: Context = LocalContext.current
    // Bumped by the rename dialog; a new identifier makes the card read the stored name again.
    val refreshTrigger = remember { mutableIntStateOf(0) }
    // The key is the trigger's value, so the same DeviceIdentifier is reused across recompositions
    // until the trigger changes. For example, going from 0 to 1 creates a new instance.
    val deviceIdentifier = remember(refreshTrigger.intValue) { DeviceIdentifier(context) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Adding the observer to a lifecycle that is already resumed replays ON_RESUME at once, so
    // purchases are refreshed on first display as well as on each later resume. Keying on
    // lifecycleOwner removes the old observer and adds a new one if the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                BillingManager.refreshPurchases()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the screen leaves composition, or when the owner changes,
        // stops purchase refreshes from firing for a screen that is no longer shown.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Wrapping getInstance in remember means the lookup runs once per time the screen enters
    // composition, not on every recomposition.
    val autoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) }
    // The scope is bound to this composition, so coroutines launched from the content are
    // cancelled when the screen is removed.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // These State objects are passed down as they are. Reads therefore happen inside the content,
    // which sees the latest value whenever a flow emits.
    val hasAccess = AppAccessManager.hasPremiumAccess.collectAsState()
    val isPurchasedPremium = BillingManager.isPremium.collectAsState()
    val isTrialActive = TrialManager.isTrialActive.collectAsState()
    val trialStatus = TrialManager.trialStatus.collectAsState()
    // The dialog and progress flags are handed to the content as MutableState holders, so the
    // content can both read them and set them.
    val showPaywall = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }
    val showTrialDialog = remember { mutableStateOf(false) }
    val isStartingTrial = remember { mutableStateOf(false) }
    val showAboutDialog = remember { mutableStateOf(false) }
    // Filled from the stored name when the rename dialog opens.
    val deviceNameInput = remember { mutableStateOf("") }

    // With pinned behaviour the bar never scrolls away. The nested scroll connection on the
    // Scaffold lets content scrolling reach the bar, which can then change its appearance.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Zero insets mean neither the bar nor the content adds system-bar padding here.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { SettingsScreenKt1() },
                windowInsets = WindowInsets(0, 0, 0, 0),
                scrollBehavior = scrollBehavior
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        SettingsScreenContentLambda(
            onNavigateToOpenSourceLicenses = onNavigateToOpenSourceLicenses,
            isPurchasedPremium = isPurchasedPremium,
            showPaywall = showPaywall,
            hasAccess = hasAccess,
            isTrialActive = isTrialActive,
            deviceIdentifier = deviceIdentifier,
            deviceNameInput = deviceNameInput,
            showRenameDialog = showRenameDialog,
            context = context,
            showTrialDialog = showTrialDialog,
            isStartingTrial = isStartingTrial,
            onNavigateToAutoTransfer = onNavigateToAutoTransfer,
            scope = scope,
            snackbarHostState = snackbarHostState,
            onNavigateToDestinations = onNavigateToDestinations,
            autoTransferRuleManager = autoTransferRuleManager,
            trialStatus = trialStatus,
            onNavigateToNetworkSharing = onNavigateToNetworkSharing,
            onNavigateToOnboarding = onNavigateToOnboarding,
            onNavigateToServiceSupport = onNavigateToServiceSupport,
            onNavigateToNewFeatures = onNavigateToNewFeatures,
            showAboutDialog = showAboutDialog,
            onDeviceNameChanged = onDeviceNameChanged,
            refreshTrigger = refreshTrigger
        ).invoke(paddingValues)
    }
}
