/*
 * Holds six fixed pieces of composable UI as lambdas stored in an object, so each is built once
 * and the same instance can be handed to any content slot that wants a text, an icon or a label.
 * None reads parameters or shared state. Their only inputs are string resources, resolved during
 * composition so they follow the current locale, and fixed sizes and colors. Five take no
 * receiver, while lambda_4 runs in RowScope, the receiver a Material 3 button's content slot
 * expects.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object `ComposableSingletons$SlideshowScreenKt` {

    /**
     * No style or color is set, so the text takes the ambient text style of wherever it is placed.
     */
    internal val lambda_1: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.cancel),
        )
    }

    /**
     * The icon is kept muted at 26 dp in light gray at 70% alpha. A null contentDescription makes
     * accessibility services treat it as decoration.
     */
    internal val lambda_2: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Help,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(26.dp),
            tint = androidx.compose.ui.graphics.Color.LightGray.copy(alpha = 0.7f),
        )
    }

    /**
     * This is a compact badge with a lock icon beside bold hint text, padded 10 dp horizontally
     * and 6 dp vertically, with 4 dp between the two and both centered on the row's vertical axis.
     */
    internal val lambda_3: @Composable () -> Unit = {
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // At 12 dp, the lock is tinted the same light gray as the text so the pair reads as
            // one label.
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Filled.Lock,
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(12.dp),
                tint = androidx.compose.ui.graphics.Color.LightGray,
            )
            androidx.compose.material3.Text(
                text = stringResource(com.telmerel.android.R.string.slideshow_premium_hint),
                color = androidx.compose.ui.graphics.Color.LightGray,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
            )
        }
    }

    /**
     * The RowScope receiver lets this be passed directly as button content, unlike the
     * receiverless text lambdas around it.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.ok),
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.slideshow_help_title),
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = stringResource(com.telmerel.android.R.string.slideshow_help_desc),
        )
    }
}
