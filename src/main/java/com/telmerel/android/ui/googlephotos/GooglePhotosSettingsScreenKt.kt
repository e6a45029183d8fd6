/*
 * Keeps each label, title, message and icon of the Google Photos settings screen as one composable
 * lambda in a single object, so every caller reuses the same instance instead of building a new
 * lambda on each recomposition. Lambdas typed RowScope.() -> Unit fit content slots that supply a
 * row receiver, such as Material 3 button content. The plain () -> Unit ones fit title, text and
 * icon slots. Each text lambda resolves its string through stringResource, so labels follow the
 * current locale.
 */
package com.telmerel.android.ui.googlephotos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import g0.h_2
import icons.googlePhotosIcon

// Shared composable content for the Google Photos settings screen: button labels, dialog texts and icons.
internal object `ComposableSingletons$GooglePhotosSettingsScreenKt` {

    /**
     * Because stringResource runs inside composition, the label is looked up again when the
     * configuration changes rather than fixed when the object is created.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.trial_confirm_button)
        )
    }

    /**
     * Reads the same resource as lambda_6, so editing trial_cancel_button changes both cancel
     * labels.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.trial_cancel_button)
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text(
            stringResource(R.string.trial_confirm_title)
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(
            stringResource(R.string.trial_confirm_message)
        )
    }

    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.trial_upgrade_button)
        )
    }

    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.trial_cancel_button)
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text(
            stringResource(R.string.trial_expired_title)
        )
    }

    internal val lambda_8: @Composable () -> Unit = {
        Text(
            stringResource(R.string.trial_expired_message)
        )
    }

    internal val lambda_9: @Composable () -> Unit = {
        Text(
            stringResource(R.string.settings_google_photos_title)
        )
    }

    /**
     * The second argument is the icon's content description, read by screen readers; passing the
     * localized back string keeps this icon announced.
     */
    internal val lambda_10: @Composable () -> Unit = {
        Icon(
            h_2.q(),
            stringResource(R.string.back)
        )
    }

    internal val lambda_11: @Composable () -> Unit = {
        Text(
            stringResource(R.string.google_photos_account)
        )
    }

    /**
     * A null content description makes accessibility services skip the icon; the tint comes from
     * the theme's primary color, so it follows theme changes.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Icon(googlePhotosIcon(), null, tint = MaterialTheme.colorScheme.primary)
    }

    internal val lambda_13: @Composable () -> Unit = {
        Text(
            stringResource(R.string.settings_connected)
        )
    }

    internal val lambda_14: @Composable () -> Unit = {
        Text(
            stringResource(R.string.connected_desc_photos)
        )
    }

    internal val lambda_15: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.sign_out)
        )
    }

    internal val lambda_16: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel)
        )
    }

    internal val lambda_17: @Composable () -> Unit = {
        Text(
            stringResource(R.string.sign_out_warning_title)
        )
    }

    internal val lambda_18: @Composable () -> Unit = {
        Text(
            stringResource(R.string.sign_out_warning_msg_photos)
        )
    }

    /**
     * Same resource as lambda_15, so changing the sign_out string affects both labels.
     */
    internal val lambda_19: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.sign_out)
        )
    }

    internal val lambda_20: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.sign_in_with_google)
        )
    }
}
