/*
 * Keeps four fixed composable content blocks as object values, so each lambda is created once and
 * reused. They are a tab label, an icon-plus-text button label, a plain text and an expand-more
 * icon. None takes parameters, and strings are read from resources during composition.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object `ComposableSingletons$TextScreenKt` {

    /**
     * Normal weight is set explicitly, so it overrides whatever weight the ambient text style
     * would otherwise apply to this label.
     */
    internal val lambda_1: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.tab_text),
            fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
        )
    }

    /**
     * The RowScope receiver fits a button content slot. The 4 dp spacer keeps the 18 dp paste icon
     * from touching the label text.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.ContentPaste,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(18.dp),
        )
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.paste_clear),
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.type_a_message),
        )
    }

    /**
     * Unlike the paste icon, this one carries a content description, so screen readers announce
     * it. Its tint follows the theme's onSurfaceVariant color instead of a fixed color.
     */
    internal val lambda_4: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.ExpandMore,
            contentDescription = stringResource(com.telmerel.android.R.string.hide_keyboard),
            modifier = androidx.compose.ui.Modifier.padding(4.dp),
            tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
