/*
 * Renders four tappable settings rows (quick start, service support, new features and about), each
 * followed by a thin inset divider. Three rows hand control to navigation callbacks from the
 * caller. The about row only sets the shared showAboutDialog state to true, so the caller owns
 * showing and dismissing that dialog. AnalyticsHelper is fetched from context inside each click
 * lambda, so nothing is logged during composition, only on a tap.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Handyman
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.ui.components.SettingsItem
import com.telmerel.android.utils.AnalyticsHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Help and info rows of the settings list. Each click logs a menu event with menuCategory
 * "settings" before it navigates or opens a dialog.
 */
@Composable
fun SettingsScreenLambda8(
    context: Context,
    onNavigateToOnboarding: () -> Unit,
    onNavigateToServiceSupport: () -> Unit,
    onNavigateToNewFeatures: () -> Unit,
    isPurchasedPremium: Boolean,
    scope: CoroutineScope,
    showAboutDialog: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    // The quick start row logs menuName "onboarding" and then calls onNavigateToOnboarding. Its
    // strings are resolved on every composition.
    SettingsItem(
        title = stringResource(R.string.settings_quick_start),
        subtitle = stringResource(R.string.settings_quick_start_desc),
        icon = Icons.AutoMirrored.Filled.Help,
        iconTint = MaterialTheme.colorScheme.primary,
        onClick = {
            AnalyticsHelper.getInstance(context).logMenuClick(menuName = "onboarding", menuCategory = "settings")
            onNavigateToOnboarding()
        }
    )
    // All four dividers share one style: 0.5dp thick, inset 16dp on both sides and drawn in
    // outlineVariant, so the rows read as one grouped block.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    // The service support row logs menuName "service_support". Its subtitle comes from the
    // diagnostics string, not a separate description resource.
    SettingsItem(
        title = stringResource(R.string.settings_service_support),
        subtitle = stringResource(R.string.settings_service_diagnostics),
        icon = Icons.Filled.Handyman,
        null,
        iconTint = MaterialTheme.colorScheme.primary,
        onClick = {
            AnalyticsHelper.getInstance(context).logMenuClick(menuName = "service_support", menuCategory = "settings")
            onNavigateToServiceSupport()
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    // This is the only row given no subtitle, so it uses whatever SettingsItem does when that
    // argument is left out.
    SettingsItem(
        title = stringResource(R.string.settings_new_features),
        icon = Icons.Filled.AutoAwesome,
        iconTint = MaterialTheme.colorScheme.primary,
        onClick = {
            AnalyticsHelper.getInstance(context).logMenuClick(menuName = "new_features", menuCategory = "settings")
            onNavigateToNewFeatures()
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    // Unlike the primary tint of the other three rows, the about row is tinted with the secondary
    // colour. It sets showAboutDialog to true instead of navigating, leaving display and dismissal
    // to whoever reads that state.
    SettingsItem(
        title = stringResource(R.string.settings_about),
        subtitle = stringResource(R.string.settings_about_desc),
        icon = Icons.Filled.Info,
        iconTint = MaterialTheme.colorScheme.secondary,
        onClick = {
            AnalyticsHelper.getInstance(context).logMenuClick(menuName = "about", menuCategory = "settings")
            showAboutDialog.value = true
        }
    )
    // A divider follows the about row as well, so each of the four rows ends with one.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}
