/*
 * Keeps seventeen composable lambdas for settings titles, field labels, placeholders, icons and
 * button labels, each created once as a value of this object and reused. Most read string
 * resources, but three show literal text that stays the same in every locale. None takes
 * parameters or reads state.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal object ComposableSingletonsWebDAVSettingsScreenKt {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.clear))
    }

    /**
     * lambda_2 and lambda_4 render the same cancel label but are separate instances, so each can
     * be passed on its own.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text(stringResource(R.string.clear_config_confirm_title))
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text(stringResource(R.string.permission_select_path))
    }

    internal val lambda_6: @Composable () -> Unit = {
        Text(stringResource(R.string.webdav_settings_title))
    }

    internal val lambda_7: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
    }

    internal val lambda_8: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    internal val lambda_9: @Composable () -> Unit = {
        Text(stringResource(R.string.server_url_ip))
    }

    /**
     * A literal sample address rather than a string resource, so it is not translated.
     */
    internal val lambda_10: @Composable () -> Unit = {
        Text("e.g. 192.168.1.100")
    }

    internal val lambda_11: @Composable () -> Unit = {
        Text(stringResource(R.string.net_share_port))
    }

    /**
     * The port here is display text only; nothing in this object sets or checks a port value.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Text("Default: 5005")
    }

    internal val lambda_13: @Composable () -> Unit = {
        Text(stringResource(R.string.username))
    }

    internal val lambda_14: @Composable () -> Unit = {
        Text(stringResource(R.string.password))
    }

    internal val lambda_15: @Composable () -> Unit = {
        Text(stringResource(R.string.directory_path))
    }

    internal val lambda_16: @Composable () -> Unit = {
        Text("/Photos")
    }

    /**
     * Row content: an 18 dp icon with no content description, an 8 dp spacer, then the clear
     * label, placed in the row's start-to-end order.
     */
    internal val lambda_17: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            Icons.Filled.Clear,
            null,
            Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(stringResource(R.string.clear))
    }
}
