/*
 * Keeps the trigger step's fixed labels and icons as lambdas held in a singleton object, so each
 * is created once and can be reused across recompositions instead of being rebuilt. Text and icon
 * descriptions come from string resources when composed, and the delete icon reads its tint from
 * the theme's error colour at that moment.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import f0.Icons
import g0.cancelIcon
import q2.Icon
import q2.LocalAppColors
import q2.Text
import r1.ButtonScope
import w7.stringResource

internal object `ComposableSingletons$Step2TriggerKt` {
    internal val `lambda-1`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.trigger_specific_wifi))
    }

    internal val `lambda-2`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.trigger_min_battery))
    }

    internal val `lambda-3`: @Composable (() -> Unit) = {
        Icon(cancelIcon(), stringResource(R.string.cancel))
    }

    /**
     * These two take ButtonScope as receiver, so they fit only where button content is expected,
     * unlike the plain lambdas around them.
     */
    internal val `lambda-4`: @Composable ButtonScope.() -> Unit = {
        Text(stringResource(R.string.add))
    }

    internal val `lambda-5`: @Composable ButtonScope.() -> Unit = {
        Text(stringResource(R.string.permission))
    }

    internal val `lambda-6`: @Composable (() -> Unit) = {
        Icon(Icons.delete(), stringResource(R.string.delete), tint = LocalAppColors.current.error)
    }
}
