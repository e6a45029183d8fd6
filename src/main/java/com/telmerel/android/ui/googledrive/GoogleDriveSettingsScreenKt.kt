/*
 * Supplies the labels, titles, messages and icons for the Google Drive settings screen and its
 * dialogs. Each is stored once as a value of a singleton object, so callers reuse the same lambda
 * across recompositions. The trial entries hold confirm and cancel buttons with a title and
 * message, plus an upgrade button with an expired title and message. The sign-out entries hold a
 * warning title, a warning message and the matching buttons. Texts come from stringResource and
 * follow the current locale, and RowScope receivers limit a lambda to row-scoped slots such as
 * button content.
 */
package com.telmerel.android.ui.googledrive

import a.a_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import g0.h_2
import w7.r_2

/** Icons and labels shared by the Google Drive settings screen and its dialogs. */
internal object `ComposableSingletons$GoogleDriveSettingsScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.trial_confirm_button))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.trial_cancel_button))
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text(stringResource(R.string.trial_confirm_title))
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(stringResource(R.string.trial_confirm_message))
    }

    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.trial_upgrade_button))
    }

    /**
     * Renders the same string as lambda_2 but is a separate instance, so each site can be changed
     * on its own.
     */
    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.trial_cancel_button))
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text(stringResource(R.string.trial_expired_title))
    }

    internal val lambda_8: @Composable () -> Unit = {
        Text(stringResource(R.string.trial_expired_message))
    }

    internal val lambda_9: @Composable () -> Unit = {
        Text(stringResource(R.string.settings_google_drive_title))
    }

    internal val lambda_10: @Composable () -> Unit = {
        Icon(
            imageVector = h_2.q(),
            contentDescription = stringResource(R.string.back)
        )
    }

    internal val lambda_11: @Composable () -> Unit = {
        Text(stringResource(R.string.google_drive_account))
    }

    /**
     * Tinted with the current MaterialTheme primary color instead of Icon's default content color,
     * and a null description marks it decorative.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Icon(
            imageVector = a_2.A(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val lambda_13: @Composable () -> Unit = {
        Text(stringResource(R.string.target_folder_desc))
    }

    internal val lambda_14: @Composable () -> Unit = {
        Icon(
            imageVector = r_2.B(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * No tint is given, so this icon keeps the content color supplied by its container.
     */
    internal val lambda_15: @Composable () -> Unit = {
        Icon(
            imageVector = a_2.r(),
            contentDescription = null
        )
    }

    internal val lambda_16: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_out))
    }

    internal val lambda_17: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    internal val lambda_18: @Composable () -> Unit = {
        Text(stringResource(R.string.sign_out_warning_title))
    }

    internal val lambda_19: @Composable () -> Unit = {
        Text(stringResource(R.string.sign_out_warning_msg_drive))
    }

    /**
     * Same label as lambda_16, kept as its own instance for a different slot.
     */
    internal val lambda_20: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_out))
    }

    internal val lambda_21: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_in_with_google))
    }
}
