/*
 * Holds the paywall's slot contents as lambdas stored in object fields, so each lambda is created
 * once and every read of a field returns that same instance. Seven of them show one localized
 * string through Text, and the eighth draws a close icon. The ones with a RowScope receiver fit
 * row-shaped slots such as button content, while the receiver-less ones fit slots typed as plain
 * () -> Unit.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

object PaywallScreenComposableSingletons {
    /**
     * stringResource looks the text up each time the lambda is composed, so a locale change shows
     * the new string while the lambda instance stays the same.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.subscribe)) }
    /**
     * Unlike lambda_1, this lambda and the next two have no RowScope receiver, so they can only go
     * into slots that take a receiver-less composable.
     */
    internal val lambda_2: @Composable () -> Unit = { Text(text = stringResource(id = R.string.pay_per_month)) }
    internal val lambda_3: @Composable () -> Unit = { Text(text = stringResource(id = R.string.pay_per_year)) }
    internal val lambda_4: @Composable () -> Unit = { Text(text = stringResource(id = R.string.restore_purchases)) }
    internal val lambda_5: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.terms_of_use)) }
    internal val lambda_6: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.paywall_privacy)) }
    internal val lambda_7: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.paywall_maybe_later)) }

    // Close icon, tinted from the theme's color scheme
    internal val lambda_8: @Composable () -> Unit = @Composable {
        // The cancel string is used as the content description, so accessibility services announce
        // the icon even though it has no visible label.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.cancel),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
