/*
 * Draws a small settings icon tinted by a Boolean state: the theme's secondary color when true,
 * and a fixed amber otherwise.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AccessIconContent(private val hasAccess: State<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading hasAccess.value inside invoke subscribes this composable to the state, so
        // toggling access recomposes the icon with the other tint. The null description keeps
        // screen readers from announcing it.
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = null,
            modifier = Modifier.padding(8.dp).size(20.dp),
            // Amber tint while access is not granted
            tint = if (hasAccess.value) MaterialTheme.colorScheme.secondary else Color(0xFFFFA000)
        )
    }
}
