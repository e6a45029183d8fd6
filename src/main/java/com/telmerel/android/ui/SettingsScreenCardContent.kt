/*
 * Draws the settings card as four stacked rows (membership status, device name, theme and
 * language), separated by inset dividers. Membership and rename state belong to the caller and
 * arrive as State and MutableState holders. This composable only writes true into
 * showPaywallDelegate or showRenameDialogDelegate, after seeding deviceNameInputDelegate for a
 * rename, and leaves it to the caller to react. Theme mode is observed from ThemeManager's flow.
 * Language is held in a local remembered copy that is updated together with
 * LanguageManager.setLanguage. Both dropdown open flags are local remembered state, so they reset
 * whenever this content leaves composition.
 */
package com.telmerel.android.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AppLanguage
import com.telmerel.android.data.LanguageManager
import com.telmerel.android.data.ThemeManager
import com.telmerel.android.data.ThemeMode
import com.telmerel.android.trial.TrialManager
import com.telmerel.android.utils.DeviceIdentifier

/**
 * Content of the settings card: premium status, device name, theme and language rows.
 */
@Composable
internal fun ColumnScope.SettingsScreenCardContent(
    isPurchasedPremiumDelegate: State<Boolean>,
    showPaywallDelegate: MutableState<Boolean>,
    hasAccessDelegate: State<Boolean>,
    isTrialActiveDelegate: State<Boolean>,
    deviceIdentifier: DeviceIdentifier,
    deviceNameInputDelegate: MutableState<String>,
    showRenameDialogDelegate: MutableState<Boolean>,
    context: Context,
) {
    // Every row uses the same layout. A badge 40dp wide (a 24dp icon plus 8dp padding on each
    // side) is followed by a 16dp gap and then a weighted text column, inside 16dp horizontal and
    // 10dp vertical row padding.
    Column {
        // ========== 会员状态 ==========
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isPurchasedPremiumDelegate.value) {
                    // The clickable modifier is enabled only while premium is not purchased. The
                    // handler reads the flag again when the click fires, so the paywall flag is
                    // raised only for a user who has not purchased.
                    if (!isPurchasedPremiumDelegate.value) {
                        showPaywallDelegate.value = true
                    }
                }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Badge colour follows hasAccessDelegate, while the texts below follow
            // isPurchasedPremiumDelegate and isTrialActiveDelegate. The background is the icon's
            // own tint at 10% alpha: the theme's secondary colour with access, otherwise the fixed
            // colour literal.
            Surface(
                shape = MaterialTheme.shapes.small,
                color = (if (hasAccessDelegate.value) MaterialTheme.colorScheme.secondary else Color(0xFFFFD700))
                    .copy(alpha = 0.1f),
                tonalElevation = 2.dp,
            ) {
                // A null contentDescription marks the badge icons as decorative, so in each row
                // the text column carries the meaning for accessibility.
                Icon(
                    Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp).size(24.dp),
                    tint = if (hasAccessDelegate.value) MaterialTheme.colorScheme.secondary else Color(0xFFFFD700),
                )
            }
            Spacer(Modifier.width(16.dp))
            // Weight 1f gives the text column all the width left after the badge and any trailing
            // element, which keeps the chevron or button at the row's end.
            Column(Modifier.weight(1f)) {
                // 标题
                Text(
                    text = if (isPurchasedPremiumDelegate.value) {
                        // Purchase takes precedence over trial. With purchased=true and
                        // trialActive=true the title is premium_active. With purchased=false and
                        // trialActive=true it is the trial title. With both false it is
                        // premium_upgrade. The description below uses the same order of checks.
                        stringResource(R.string.premium_active)
                    } else if (isTrialActiveDelegate.value) {
                        stringResource(R.string.trial_title_14day)
                    } else {
                        stringResource(R.string.premium_upgrade)
                    },
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // 描述：剩余天数/已解锁/升级解锁
                Text(
                    text = if (isPurchasedPremiumDelegate.value) {
                        stringResource(R.string.premium_thanks)
                    } else if (isTrialActiveDelegate.value) {
                        // The remaining-day count is passed as the format argument of
                        // trial_days_remaining. TrialManager.getRemainingDays() is called during
                        // composition each time this Text is recomposed.
                        stringResource(R.string.trial_days_remaining, TrialManager.getRemainingDays())
                    } else {
                        stringResource(R.string.premium_unlock)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // 右侧图标
            if (!isPurchasedPremiumDelegate.value) {
                // The chevron appears under exactly the same condition that enables the row's
                // click, so it marks the row as tappable only when tapping opens the paywall.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                )
            }
        }
        // Each divider is inset 16dp on both sides to line up with the rows' horizontal padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
        // ========== 设备名称 ==========
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                tonalElevation = 2.dp,
            ) {
                Icon(
                    Icons.Filled.Phone,
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp).size(24.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.settings_device_name_header),
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.labelMedium,
                )
                // The display name and free-space text come from plain calls on deviceIdentifier
                // made during composition, and they are shown as returned with no formatting here.
                Text(
                    text = deviceIdentifier.getDisplayName(),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = deviceIdentifier.getFreeDiskSpace(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // ========== 重命名入口 ==========
            TextButton(
                onClick = {
                    deviceNameInputDelegate.value = deviceIdentifier.getCustomModelName() ?: Build.MODEL
                    showRenameDialogDelegate.value = true
                },
            ) {
                // The enclosing button first fills the caller-owned input state with the custom
                // model name, or Build.MODEL when that is null, and only then raises the rename
                // flag. The dialog therefore opens pre-filled. This edit icon is the only icon in
                // the card with a content description, because it stands alone as a button.
                Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_device_name))
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
        // ========== 外观 ==========
        val themeManager = remember { ThemeManager.getInstance(context) }
        // The ThemeManager instance is remembered without a key, so it is fetched once per
        // composition of this content even if context changes. collectAsState subscribes to its
        // themeMode flow, and any change, including one made from this menu, recomposes the
        // summary and the bold marker.
        val themeMode = themeManager.themeMode.collectAsState()
        // A click anywhere on the theme row opens the menu. The menu closes on dismissal or after
        // a selection.
        val showThemeMenu = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showThemeMenu.value = true }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.1f),
                tonalElevation = 2.dp,
            ) {
                Icon(
                    Icons.Filled.Settings,
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp).size(24.dp),
                    tint = MaterialTheme.colorScheme.tertiary,
                )
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.theme_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = when (themeMode.value) {
                        // This when is used as an expression and must be exhaustive, so adding a
                        // ThemeMode value forces a new branch here and a new entry in the menu
                        // list below.
                        ThemeMode.SYSTEM -> stringResource(R.string.theme_system)
                        ThemeMode.LIGHT -> stringResource(R.string.theme_light)
                        ThemeMode.DARK -> stringResource(R.string.theme_dark)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Box {
                Icon(
                    Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Placing the DropdownMenu inside the Box with the arrow icon anchors it to the
                // row's trailing end rather than to the whole row.
                DropdownMenu(
                    expanded = showThemeMenu.value,
                    onDismissRequest = { showThemeMenu.value = false },
                ) {
                    // The order of the pairs sets the order of the menu items. Each label uses the
                    // same string resource as the summary text, and the entry whose mode equals
                    // the current flow value is drawn bold. Clicking an item hands the mode to
                    // ThemeManager and does not store it locally.
                    listOf(
                        ThemeMode.SYSTEM to R.string.theme_system,
                        ThemeMode.LIGHT to R.string.theme_light,
                        ThemeMode.DARK to R.string.theme_dark,
                    ).forEach { (mode, labelRes) ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = stringResource(labelRes),
                                    fontWeight = if (themeMode.value == mode) FontWeight.Bold else null,
                                )
                            },
                            onClick = {
                                themeManager.setThemeMode(mode)
                                showThemeMenu.value = false
                            },
                        )
                    }
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
        // ========== 语言选择 ==========
        val selectedLanguage = remember { mutableStateOf(LanguageManager.getLanguage()) }
        // The selected language above is read from LanguageManager only when it is first composed,
        // then kept as local state. A change made outside this menu is not reflected until this
        // content is composed again from scratch.
        val showLanguageMenu = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showLanguageMenu.value = true }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                tonalElevation = 2.dp,
            ) {
                Icon(
                    Icons.Filled.Info,
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp).size(24.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.language_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = when (selectedLanguage.value) {
                        // SYSTEM reuses the theme_system string, both in this summary and in the
                        // menu entry.
                        AppLanguage.SYSTEM -> stringResource(R.string.theme_system)
                        AppLanguage.ENGLISH -> stringResource(R.string.language_en)
                        AppLanguage.CHINESE -> stringResource(R.string.language_zh)
                        AppLanguage.CHINESE_TRADITIONAL -> stringResource(R.string.language_zh_tw)
                        AppLanguage.GERMAN -> stringResource(R.string.language_de)
                        AppLanguage.JAPANESE -> stringResource(R.string.language_ja)
                        AppLanguage.FRENCH -> stringResource(R.string.language_fr)
                        AppLanguage.KOREAN -> stringResource(R.string.language_ko)
                        AppLanguage.SPANISH -> stringResource(R.string.language_es)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Box {
                Icon(
                    Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                DropdownMenu(
                    expanded = showLanguageMenu.value,
                    onDismissRequest = { showLanguageMenu.value = false },
                ) {
                    // The menu lists all nine AppLanguage values in this order, and the summary's
                    // when is exhaustive over the same values. On click, the local selection is
                    // set before LanguageManager.setLanguage is called, so the summary text and
                    // the bold marker reflect the new choice from that local copy.
                    listOf(
                        AppLanguage.SYSTEM to R.string.theme_system,
                        AppLanguage.ENGLISH to R.string.language_en,
                        AppLanguage.CHINESE to R.string.language_zh,
                        AppLanguage.CHINESE_TRADITIONAL to R.string.language_zh_tw,
                        AppLanguage.GERMAN to R.string.language_de,
                        AppLanguage.JAPANESE to R.string.language_ja,
                        AppLanguage.FRENCH to R.string.language_fr,
                        AppLanguage.KOREAN to R.string.language_ko,
                        AppLanguage.SPANISH to R.string.language_es,
                    ).forEach { (language, labelRes) ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = stringResource(labelRes),
                                    fontWeight = if (selectedLanguage.value == language) FontWeight.Bold else null,
                                )
                            },
                            onClick = {
                                selectedLanguage.value = language
                                LanguageManager.setLanguage(language)
                                showLanguageMenu.value = false
                            },
                        )
                    }
                }
            }
        }
    }
}
