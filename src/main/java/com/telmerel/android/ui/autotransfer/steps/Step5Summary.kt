/*
 * Renders the last wizard step: an editable rule-name field above a card that summarises the
 * destination, trigger conditions, content selection and folder layout chosen earlier. The
 * composable keeps no state of its own. Each edit to the name goes to onRuleNameChange, and the
 * field changes only when the caller passes the new text back as ruleName. Each summary section
 * turns one config object into a single display string and passes it, with an icon, to SummaryRow.
 * HorizontalDividers separate the sections.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderShared
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferContentConfig
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.data.ContentScope
import com.telmerel.android.data.StartDateType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only ruleName can be edited here; the four config parameters are just read to build the summary
 * text.
 */
@Composable
fun Step5Summary(
    ruleName: String,
    onRuleNameChange: (String) -> Unit,
    destination: AutoTransferDestinationConfig,
    trigger: AutoTransferTriggerConfig,
    content: AutoTransferContentConfig,
    folderStructure: AutoTransferFolderStructure
) {
    // The navigation-bar inset padding comes before the 16dp padding, so the content clears the
    // system bar and then gets its own margin.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.summary_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(24.dp))

        // The field is controlled: it shows only what ruleName holds, and singleLine keeps the
        // name to one line.
        OutlinedTextField(
            value = ruleName,
            onValueChange = onRuleNameChange,
            label = { Text(stringResource(R.string.summary_rule_name_label)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )

        Spacer(modifier = Modifier.height(24.dp))

        Card {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Destination: Google destinations use a drawable, the others a vector icon
                val destIcon = when (destination.type) {
                    // Both Google types get a null vector icon because destIconRes gives them a
                    // drawable instead. The when has no else, so adding an enum value will not
                    // compile until it gets a branch here.
                    AutoTransferDestinationType.GOOGLE_PHOTOS -> null
                    AutoTransferDestinationType.GOOGLE_DRIVE -> null
                    AutoTransferDestinationType.SFTP -> Icons.Default.Cloud
                    AutoTransferDestinationType.SMB -> Icons.Default.Storage
                    AutoTransferDestinationType.WEBDAV -> Icons.Default.FolderShared
                    AutoTransferDestinationType.COMPUTER -> Icons.Default.Computer
                }
                // This is non-null only for the two Google types, so for every destination type
                // exactly one of destIcon or destIconRes is non-null.
                val destIconRes = when (destination.type) {
                    AutoTransferDestinationType.GOOGLE_DRIVE -> R.drawable.ic_google_drive
                    AutoTransferDestinationType.GOOGLE_PHOTOS -> R.drawable.ic_google_photos
                    else -> null
                }
                SummaryRow(
                    destIcon,
                    destIconRes,
                    title = stringResource(R.string.wizard_step_destination),
                    value = buildString {
                        // The Google and protocol names are fixed literals and are not localised;
                        // only the WebDAV and Computer labels come from string resources.
                        append(when (destination.type) {
                            AutoTransferDestinationType.GOOGLE_PHOTOS -> "Google Photos"
                            AutoTransferDestinationType.GOOGLE_DRIVE -> "Google Drive"
                            AutoTransferDestinationType.SFTP -> "SFTP"
                            AutoTransferDestinationType.SMB -> "SMB"
                            AutoTransferDestinationType.WEBDAV -> stringResource(R.string.dest_webdav_title)
                            AutoTransferDestinationType.COMPUTER -> stringResource(R.string.dest_computer_title)
                        })
                        // Both suffixes are appended when both are non-null. For example, SMB with
                        // nsdServiceName "nas" and serverDisplayName "Office" gives "SMB: nas:
                        // Office".
                        destination.nsdServiceName?.let { append(": $it") }
                        destination.serverDisplayName?.let { append(": $it") }
                    }
                )

                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))

                // Trigger
                SummaryRow(
                    icon = Icons.Default.Settings,
                    title = stringResource(R.string.wizard_step_trigger),
                    value = buildList {
                        // The SSID list is read only when wifiOnly is set. No SSIDs gives the
                        // generic Wi-Fi label, one SSID gives the label followed by ": " and that
                        // name, and two or more give a string formatted with the count.
                        if (trigger.wifiOnly) {
                            if (trigger.allowedWifiSSIDs.isNotEmpty()) {
                                if (trigger.allowedWifiSSIDs.size == 1) {
                                    add(stringResource(R.string.trigger_on_specific_wifi) + ": " + trigger.allowedWifiSSIDs[0])
                                } else {
                                    add(stringResource(R.string.wifi_networks_selected, trigger.allowedWifiSSIDs.size))
                                }
                            } else {
                                add(stringResource(R.string.trigger_on_wifi))
                            }
                        }
                        if (trigger.chargingOnly) add(stringResource(R.string.trigger_charging_label))
                        // The battery threshold appears whenever it is non-null, even if it is
                        // zero, and is passed to the resource as a format argument.
                        trigger.minimumBatteryPercentage?.let { add(stringResource(R.string.trigger_battery_gt, it)) }
                        // A location condition needs the flag and a non-null name. If the flag is
                        // enabled but the name is null, nothing is added.
                        if (trigger.locationTriggerEnabled) trigger.targetLocationName?.let { add(stringResource(R.string.summary_at_location_prefix, it)) }
                        // Conditions keep this order: Wi-Fi, charging, battery, location, new
                        // media. Wi-Fi plus charging gives "<wifi> + <charging>", and an empty
                        // list shows the no-conditions text.
                        if (trigger.triggerOnNewMedia) add(stringResource(R.string.trigger_new_media_detected))
                    }.let { conditions ->
                        if (conditions.isEmpty()) stringResource(R.string.summary_no_conditions) else conditions.joinToString(" + ")
                    }
                )

                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))

                // Content
                val contentTypes = buildList {
                    // If neither photos nor videos is included, contentTypes is empty and the
                    // value starts with " - ".
                    if (content.includePhotos) add(stringResource(R.string.content_photos))
                    if (content.includeVideos) add(stringResource(R.string.content_videos))
                }.joinToString(" & ")
                
                SummaryRow(
                    icon = Icons.Default.Folder,
                    title = stringResource(R.string.wizard_step_content),
                    value = buildString {
                        append(contentTypes)
                        append(" - ")
                        // Like the other enum whens here, this one has no else and must cover
                        // every ContentScope value.
                        append(when (content.scope) {
                            ContentScope.ALL_PHOTOS -> stringResource(R.string.content_scope_all)
                            ContentScope.SELECTED_ALBUMS -> stringResource(R.string.content_scope_albums)
                        })
                        // The newline puts the start-date text on a second line of the same
                        // summary value.
                        append("\n")
                        // ALL, and any other start type whose startDateMillis is null, both show
                        // the same "all" text. Only a non-null timestamp is shown as a date.
                        when (content.startDateType) {
                            StartDateType.ALL -> append(stringResource(R.string.content_start_all))
                            else -> content.startDateMillis?.let {
                                // The formatter is created anew on each recomposition. It uses the
                                // device locale and default time zone with a 24-hour
                                // year-month-day hour:minute pattern.
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                append(sdf.format(Date(it)))
                            } ?: append(stringResource(R.string.content_start_all))
                        }
                    }
                )

                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))

                // Folder Structure
                SummaryRow(
                    icon = Icons.Default.Storage,
                    title = stringResource(R.string.wizard_step_folder),
                    value = when (folderStructure) {
                        AutoTransferFolderStructure.BY_DATE -> stringResource(R.string.folder_by_date)
                        AutoTransferFolderStructure.BY_ALBUM -> stringResource(R.string.folder_by_album)
                    }
                )
            }
        }
    }
}
