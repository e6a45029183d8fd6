/*
 * Holds the composables and the modifier that the wizard steps share. DestinationCard and
 * SummaryRow both draw their leading icon through DestinationIcon, which prefers a vector and
 * falls back to a drawable resource. clickableIfEnabled gives the cards and option rows their
 * click only while enabled.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Small pieces the wizard steps share. */

/** Adds the click only while enabled, so a disabled row takes no touches. */
fun Modifier.clickableIfEnabled(enabled: Boolean, onClick: () -> Unit): Modifier =
    if (enabled) clickable(onClick = onClick) else this

/**
 * A primary-coloured icon and title that head a section of a step.
 */
@Composable
fun SectionHeader(icon: ImageVector, title: String) {
    Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
    }
}

/** One destination to choose: a vector icon or, for Google, a drawable. */
@Composable
fun DestinationCard(
    title: String,
    subtitle: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    iconRes: Int? = null
) {
    // A disabled card is drawn at half opacity and gets no click modifier. The selected card has a
    // 2 dp primary border, the others a 1 dp outline.
    OutlinedCard(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(if (enabled) 1f else 0.5f)
            .clickableIfEnabled(enabled, onClick),
        border = BorderStroke(if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            DestinationIcon(icon, iconRes)
            Spacer(Modifier.width(16.dp))
            Column {
                Text(title, fontWeight = FontWeight.Medium)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * A vector icon wins when both are given; with neither, nothing is drawn, though the callers'
 * spacer still follows.
 */
@Composable
private fun DestinationIcon(icon: ImageVector?, iconRes: Int?) {
    when {
        icon != null -> Icon(icon, null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(24.dp))
        // Color.Unspecified keeps the drawable's own colours instead of tinting it.
        iconRes != null -> Icon(painterResource(iconRes), null, tint = androidx.compose.ui.graphics.Color.Unspecified, modifier = Modifier.size(24.dp))
    }
}

/** A labelled line of the summary step. */
@Composable
fun SummaryRow(icon: ImageVector?, iconRes: Int? = null, title: String, value: String) {
    // Top alignment keeps the icon beside the title when the value wraps onto several lines.
    Row(verticalAlignment = Alignment.Top) {
        DestinationIcon(icon, iconRes)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(title, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
