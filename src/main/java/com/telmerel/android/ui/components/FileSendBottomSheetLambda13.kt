/*
 * Draws one full-width row with a title and a summary from string resources and a check icon at
 * its right end. It reads no state and takes no arguments.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal class FileSendBottomSheetLambda13 {
    @Composable
    operator fun invoke() {
        Row(Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text column all the width the icon leaves, so long text wraps
            // instead of pushing the icon off the row.
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.quality_standard_title), fontWeight = FontWeight.Medium)
                Text(stringResource(R.string.quality_standard_summary), style = MaterialTheme.typography.bodySmall)
            }
            // The null content description leaves the icon unlabelled, so accessibility services
            // rely on the texts beside it.
            Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
