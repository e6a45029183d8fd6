/*
 * Draws a "select all" action as a row: a 20dp icon, a 12dp gap, then a localized label. The row
 * centers its children vertically, so the icon lines up with the middle of the text whatever the
 * font size.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

@Suppress("ClassName")
@Composable
internal fun selectionBottomBarLambda1() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The content description is null because the label next to it already names the action,
        // so screen readers do not announce it twice.
        Icon(Icons.Filled.SelectAll, null, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Text(stringResource(R.string.selection_select_all))
    }
}
