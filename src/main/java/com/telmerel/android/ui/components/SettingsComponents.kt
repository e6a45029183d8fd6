/*
 * Provides the two layers of a settings list. SettingsSection draws a primary-coloured label above
 * a surface-coloured card and emits the caller's rows into the card's column, and SettingsItem is
 * the row placed there. Each row takes its look only from its arguments, and whether onClick is
 * null decides the ripple and the chevron together.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A titled card of settings rows, shared by the settings, destinations and new-features screens.
 */
@Composable
fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        )
        // The card's content lambda has ColumnScope as its receiver, so the rows passed in stack
        // vertically without needing a Column of their own.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(),
        ) {
            content()
        }
    }
}

/**
 * One settings row in the layout of the settings card: a tinted badge (a vector icon, or a drawable
 * such as a service logo), title and subtitle, an "active" dot and a chevron when it is clickable.
 * The badge colour is the first one given of iconBackgroundColor, containerColor and iconTint.
 */
@Composable
fun SettingsItem(
    title: String,
    subtitle: String? = null,
    icon: ImageVector? = null,
    customIconRes: Int? = null,
    iconTint: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    iconBackgroundColor: Color = Color.Unspecified,
    isActive: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Color.Unspecified means "not given". With only iconTint set to red, the accent is red; with
    // none of the three set, it falls back to the theme's primary colour.
    val accent = listOf(iconBackgroundColor, containerColor, iconTint)
        .firstOrNull { it != Color.Unspecified } ?: MaterialTheme.colorScheme.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            shape = MaterialTheme.shapes.small,
            color = accent.copy(alpha = 0.1f),
            tonalElevation = 2.dp,
        ) {
            // customIconRes wins when both are given, and its tint is Unspecified so the drawable
            // keeps its own colours; when neither is given, the badge has no content.
            if (customIconRes != null) {
                Icon(
                    painterResource(customIconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp).size(24.dp),
                    tint = Color.Unspecified,
                )
            } else if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.padding(8.dp).size(24.dp), tint = accent)
            }
        }
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the title and subtitle the remaining width, so the dot and chevron keep
        // their place at the end.
        Column(Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // An 8dp primary dot is followed by an 8dp gap before the chevron, or before the row's end
        // padding when there is no chevron.
        if (isActive) {
            Box(Modifier.size(8.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
            Spacer(Modifier.width(8.dp))
        }
        if (onClick != null) {
            // A half-opacity chevron marks rows that respond to taps.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            )
        }
    }
}
