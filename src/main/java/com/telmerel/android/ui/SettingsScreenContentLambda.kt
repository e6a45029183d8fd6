/*
 * Lays out the scrolling settings screen within the given content padding: an account card, the
 * auto-sharing and support sections, and the paywall, trial, about and rename dialogs. It owns no
 * state; every dialog flag and input is a State or MutableState supplied by the caller, and the
 * same objects go to both the child sections and the dialogs, so a write from either side is seen
 * by the other on the next recomposition. Each dialog is composed only while its flag's value is
 * true and disappears once that flag is reset to false.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.ui.components.AboutDialog
import com.telmerel.android.ui.components.SettingsSection
import com.telmerel.android.utils.DeviceIdentifier
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only references: the caller owns every State, MutableState and MutableIntState passed in,
 * and this class reads or writes them in place, so the same instances are shared with the sections
 * and dialogs below.
 */
internal class SettingsScreenContentLambda(
    private val onNavigateToOpenSourceLicenses: () -> Unit,
    private val isPurchasedPremium: State<Boolean>,
    private val showPaywall: MutableState<Boolean>,
    private val hasAccess: State<Boolean>,
    private val isTrialActive: State<Boolean>,
    private val deviceIdentifier: DeviceIdentifier,
    private val deviceNameInput: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>,
    private val context: Context,
    private val showTrialDialog: MutableState<Boolean>,
    private val isStartingTrial: MutableState<Boolean>,
    private val onNavigateToAutoTransfer: () -> Unit,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val onNavigateToDestinations: () -> Unit,
    private val autoTransferRuleManager: AutoTransferRuleManager,
    private val trialStatus: State<String>,
    private val onNavigateToNetworkSharing: () -> Unit,
    private val onNavigateToOnboarding: () -> Unit,
    private val onNavigateToServiceSupport: () -> Unit,
    private val onNavigateToNewFeatures: () -> Unit,
    private val showAboutDialog: MutableState<Boolean>,
    private val onDeviceNameChanged: (String) -> Unit,
    private val refreshTrigger: MutableIntState
) {
    /**
     * invoke reads showPaywall, showTrialDialog, isPurchasedPremium, showAboutDialog and
     * showRenameDialog directly, and the Column's content lambda is inline, so a change to any of
     * them recomposes this whole body.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Modifier order matters: the content padding comes before verticalScroll, so the scroll
        // viewport sits inside the insets instead of scrolling under them, while the 16 dp
        // horizontal padding comes after it and applies to the scrolled content; with 64 dp of top
        // padding, the first item starts 64 dp down.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(8.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large,
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation()
            ) {
                // The account card gets the rename flag and input, so the rename dialog below can be
                // opened from it.
                SettingsScreenCardContent(
                    isPurchasedPremiumDelegate = isPurchasedPremium,
                    showPaywallDelegate = showPaywall,
                    hasAccessDelegate = hasAccess,
                    isTrialActiveDelegate = isTrialActive,
                    deviceIdentifier = deviceIdentifier,
                    deviceNameInputDelegate = deviceNameInput,
                    showRenameDialogDelegate = showRenameDialog,
                    context = context
                )
            }

            // The paywall flag is also passed to the account and auto-sharing sections.
            // usePlatformDefaultWidth = false drops the platform's default dialog width, so
            // the paywall sets its own width.
            if (showPaywall.value) {
                // Dialog opens in its own window, so declaring it inside the Column takes no space
                // in the layout; a back press or outside tap calls onDismissRequest, which clears
                // showPaywall and removes the dialog on the next recomposition.
                Dialog(
                    onDismissRequest = { showPaywall.value = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    // PaywallHost is constructed on every recomposition of this block and receives
                    // the same showPaywall object that onDismissRequest clears.
                    PaywallHost(showPaywall).invoke()
                }
            }

            if (showTrialDialog.value) {
                // Both buttons get showTrialDialog and isStartingTrial, and TrialSection also gets
                // the coroutine scope and snackbar host, so the buttons and the dismiss guard
                // below all read one shared in-progress flag.
                AlertDialog(
                    onDismissRequest = {
                        // The dialog stays open while a trial is being started
                        if (!isStartingTrial.value) {
                            showTrialDialog.value = false
                        }
                    },
                    confirmButton = {
                        TrialSection(
                            onNavigateToAutoTransfer = onNavigateToAutoTransfer,
                            scope = scope,
                            context = context,
                            isStartingTrial = isStartingTrial,
                            showTrialDialog = showTrialDialog,
                            snackbarHostState = snackbarHostState
                        )
                    },
                    dismissButton = {
                        TrialDismissButton(
                            showTrialDialog = showTrialDialog,
                            isStartingTrial = isStartingTrial
                        )
                    },
                    title = { TrialDialogTitle() },
                    text = { TrialDialogText() }
                )
            }

            Spacer(Modifier.height(12.dp))

            // The auto-sharing section receives the trial and paywall flags, so the dialogs declared
            // above can be opened from it.
            SettingsSection(title = stringResource(R.string.settings_auto_sharing)) {
                SettingsSectionContent(
                    onNavigateToDestinations = onNavigateToDestinations,
                    autoTransferRuleManager = autoTransferRuleManager,
                    context = context,
                    hasAccess = hasAccess,
                    onNavigateToAutoTransfer = onNavigateToAutoTransfer,
                    trialStatus = trialStatus,
                    onNavigateToNetworkSharing = onNavigateToNetworkSharing,
                    showTrialDialog = showTrialDialog,
                    showPaywall = showPaywall
                )
            }

            Spacer(Modifier.height(12.dp))

            SettingsSection(title = stringResource(R.string.settings_support_info)) {
                // Unlike the other sections, this one gets isPurchasedPremium as a plain Boolean
                // read here, so it sees only the value at this recomposition.
                SettingsScreenLambda8(
                    context = context,
                    onNavigateToOnboarding = onNavigateToOnboarding,
                    onNavigateToServiceSupport = onNavigateToServiceSupport,
                    onNavigateToNewFeatures = onNavigateToNewFeatures,
                    isPurchasedPremium = isPurchasedPremium.value,
                    scope = scope,
                    showAboutDialog = showAboutDialog,
                    snackbarHostState = snackbarHostState
                )
            }

            // With the next spacer this leaves 44 dp (12 + 32) of empty space after the support
            // section, at the end of the scrolling column.
            Spacer(Modifier.height(12.dp))

            Spacer(Modifier.height(32.dp))
        }

        // This dialog and the rename dialog are declared after the Column, outside its scrolling
        // content; the onDismiss lambda clears showAboutDialog, and the licenses callback is
        // passed through unchanged.
        if (showAboutDialog.value) {
            AboutDialog(
                onDismiss = { showAboutDialog.value = false },
                onNavigateToOpenSourceLicenses = onNavigateToOpenSourceLicenses
            )
        }

        // The text slot edits deviceNameInput through DeviceNameFieldLambda, and the confirm slot
        // receives that same state with deviceIdentifier, onDeviceNameChanged and refreshTrigger.
        // Dismissing resets only showRenameDialog: deviceNameInput keeps the typed text, so
        // reopening the dialog shows it again unless something else resets it.
        if (showRenameDialog.value) {
            AlertDialog(
                onDismissRequest = { showRenameDialog.value = false },
                confirmButton = {
                    SettingsScreenLambda4(
                        deviceIdentifier = deviceIdentifier,
                        onDeviceNameChanged = onDeviceNameChanged,
                        deviceNameInput = deviceNameInput,
                        showRenameDialog = showRenameDialog,
                        refreshTrigger = refreshTrigger
                    )
                },
                dismissButton = { SettingsScreenLambda5(showRenameDialog = showRenameDialog) },
                title = { RenameDeviceTitle() },
                text = { DeviceNameFieldLambda(deviceNameInput).invoke() }
            )
        }
    }
}
