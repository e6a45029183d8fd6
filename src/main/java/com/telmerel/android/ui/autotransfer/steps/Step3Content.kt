/*
 * Edits the content part of an auto-transfer rule: media kinds, album scope and start date.
 * Nothing is held here. Each control builds a copy of config with one field changed and passes it
 * to onConfigChange, so the caller must store that copy and pass it back before the screen
 * changes. The custom date and time are edited through the platform DatePickerDialog and
 * TimePickerDialog, which write into a Calendar built from config.startDateMillis. StartOption
 * draws one radio row of the start-date group.
 */
package com.telmerel.android.ui.autotransfer.steps

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferContentConfig
import com.telmerel.android.data.ContentScope
import com.telmerel.android.data.StartDateType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Step 3 of the auto-transfer wizard: which media kinds, from all photos or chosen albums, and
 * from which moment on. NOW stores the current instant; CUSTOM a date and time picked with the
 * platform pickers; ALL stores no instant.
 */
@Composable
fun Step3Content(
    config: AutoTransferContentConfig,
    onConfigChange: (AutoTransferContentConfig) -> Unit,
    onSelectAlbums: () -> Unit
) {
    val context = LocalContext.current
    // The whole step scrolls, so the lower sections stay reachable on short screens.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(stringResource(R.string.content_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.content_desc), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(24.dp))

        Text(stringResource(R.string.content_header_media_types), style = MaterialTheme.typography.labelMedium)
        Card {
            // Photos and videos are toggled independently; nothing here stops both from being
            // unchecked.
            ListItem(
                headlineContent = { Text(stringResource(R.string.content_photos)) },
                trailingContent = { Checkbox(config.includePhotos, { onConfigChange(config.copy(includePhotos = it)) }) }
            )
            ListItem(
                headlineContent = { Text(stringResource(R.string.content_videos)) },
                trailingContent = { Checkbox(config.includeVideos, { onConfigChange(config.copy(includeVideos = it)) }) }
            )
        }
        Spacer(Modifier.height(24.dp))

        SectionHeader(Icons.Default.PhotoLibrary, stringResource(R.string.content_header_scope))
        Card {
            // Both the radio button and the whole row select ALL_PHOTOS.
            ListItem(
                headlineContent = { Text(stringResource(R.string.content_scope_all)) },
                leadingContent = { RadioButton(config.scope == ContentScope.ALL_PHOTOS, { onConfigChange(config.copy(scope = ContentScope.ALL_PHOTOS)) }) },
                modifier = Modifier.clickableIfEnabled(true) { onConfigChange(config.copy(scope = ContentScope.ALL_PHOTOS)) }
            )
            // Picking a scope changes only scope, so selectedAlbumIds are kept when switching to
            // ALL_PHOTOS and back. A count of 3 shows as 3 followed by the selected-albums text.
            ListItem(
                headlineContent = { Text(stringResource(R.string.content_scope_albums)) },
                supportingContent = if (config.selectedAlbumIds.isNotEmpty()) {
                    { Text("${config.selectedAlbumIds.size} " + stringResource(R.string.content_albums_selected)) }
                } else null,
                leadingContent = { RadioButton(config.scope == ContentScope.SELECTED_ALBUMS, { onConfigChange(config.copy(scope = ContentScope.SELECTED_ALBUMS)) }) },
                modifier = Modifier.clickableIfEnabled(true) { onConfigChange(config.copy(scope = ContentScope.SELECTED_ALBUMS)) }
            )
            // The album picker button appears only under SELECTED_ALBUMS.
            if (config.scope == ContentScope.SELECTED_ALBUMS) {
                OutlinedButton(onClick = onSelectAlbums, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.content_select_albums))
                }
            }
        }
        Spacer(Modifier.height(24.dp))

        SectionHeader(Icons.Default.CalendarToday, stringResource(R.string.content_header_start_date))
        Card {
            // ALL clears startDateMillis, so no cutoff instant is kept.
            StartOption(config.startDateType == StartDateType.ALL, R.string.content_start_all, R.string.content_start_all_desc) {
                onConfigChange(config.copy(startDateType = StartDateType.ALL, startDateMillis = null))
            }
            // NOW stamps the current time on each selection, so choosing it again moves the
            // instant forward.
            StartOption(config.startDateType == StartDateType.NOW, R.string.content_start_now, R.string.content_start_now_desc) {
                onConfigChange(config.copy(startDateType = StartDateType.NOW, startDateMillis = System.currentTimeMillis()))
            }
            // CUSTOM keeps any instant already set, so moving from NOW to CUSTOM starts the
            // pickers at the NOW instant; with none set, it starts at the current time.
            StartOption(config.startDateType == StartDateType.CUSTOM, R.string.content_start_custom, R.string.content_start_custom_desc) {
                onConfigChange(config.copy(startDateType = StartDateType.CUSTOM, startDateMillis = config.startDateMillis ?: System.currentTimeMillis()))
            }
            if (config.startDateType == StartDateType.CUSTOM) {
                // Rebuilt from config on each recomposition; the picker callbacks change this
                // instance and then report its time.
                val calendar = Calendar.getInstance().apply { timeInMillis = config.startDateMillis ?: System.currentTimeMillis() }
                // The date pattern comes from resources, so it can differ by language.
                val dateFormat = stringResource(R.string.content_date_format)
                Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    TextButton(onClick = {
                        DatePickerDialog(context, { _, year, month, day ->
                            calendar.set(year, month, day)
                            onConfigChange(config.copy(startDateMillis = calendar.timeInMillis))
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
                    }) {
                        androidx.compose.material3.Icon(Icons.Default.CalendarToday, stringResource(R.string.content_edit_date))
                        Text(" " + SimpleDateFormat(dateFormat, Locale.getDefault()).format(calendar.time))
                    }
                    // The time picker opens in 24-hour mode, and the label uses HH:mm to match.
                    TextButton(onClick = {
                        TimePickerDialog(context, { _, hour, minute ->
                            calendar.set(Calendar.HOUR_OF_DAY, hour)
                            // Only the hour and minute change; seconds and milliseconds stay from
                            // the earlier instant. For example, a NOW instant at 10:15:42 edited
                            // to 09:00 becomes 09:00:42.
                            calendar.set(Calendar.MINUTE, minute)
                            onConfigChange(config.copy(startDateMillis = calendar.timeInMillis))
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
                    }) {
                        androidx.compose.material3.Icon(Icons.Default.AccessTime, stringResource(R.string.content_edit_time))
                        Text(" " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time))
                    }
                }
            }
        }
    }
}

/**
 * A radio row of the start-date group; the radio and the whole row both call onSelect.
 */
@Composable
private fun StartOption(selected: Boolean, title: Int, description: Int, onSelect: () -> Unit) {
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        supportingContent = { Text(stringResource(description)) },
        leadingContent = { RadioButton(selected, onSelect) },
        modifier = Modifier.clickableIfEnabled(true, onSelect)
    )
}
