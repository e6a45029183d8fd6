package com.telmerel.android.ui.smb

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import q2.q0_2
import q2.r0_2

/**
 * Shared composable lambdas of the SMB settings screen.
 */
internal object `ComposableSingletons$SMBSettingsScreenKt` {
    /** "Clear" button label. */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.clear))
    }

    /** "Cancel" button label. */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /** Title of the clear-configuration confirmation. */
    internal val `lambda-3`: @Composable () -> Unit = {
        Text(stringResource(R.string.clear_config_confirm_title))
    }

    /** Screen title. */
    internal val `lambda-4`: @Composable () -> Unit = {
        Text(stringResource(R.string.smb_settings_title))
    }

    /** Back icon. */
    internal val `lambda-5`: @Composable () -> Unit = {
        Icon(g0.h_2.q(), stringResource(R.string.back))
    }

    /** "Save" button label. */
    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    /** Server field label. */
    internal val `lambda-7`: @Composable () -> Unit = {
        Text(stringResource(R.string.server_ip_host))
    }

    /** Port field label. */
    internal val `lambda-8`: @Composable () -> Unit = {
        Text(stringResource(R.string.net_share_port))
    }

    /** Port field placeholder. */
    internal val `lambda-9`: @Composable () -> Unit = {
        Text("Default: 445")
    }

    /** Username field label. */
    internal val `lambda-10`: @Composable () -> Unit = {
        Text(stringResource(R.string.username))
    }

    /** Password field label. */
    internal val `lambda-11`: @Composable () -> Unit = {
        Text(stringResource(R.string.password))
    }

    /** Share name field label. */
    internal val `lambda-12`: @Composable () -> Unit = {
        Text(stringResource(R.string.share_name))
    }

    /** Share name field placeholder. */
    internal val `lambda-13`: @Composable () -> Unit = {
        Text("e.g. public")
    }

    /** List-shares icon. */
    internal val `lambda-14`: @Composable () -> Unit = {
        Icon(y3.f_2.B(), stringResource(R.string.list_shares))
    }

    /** Target directory field label. */
    internal val `lambda-15`: @Composable () -> Unit = {
        Text(stringResource(R.string.target_directory))
    }

    /** Automatic option label. */
    internal val `lambda-16`: @Composable () -> Unit = {
        Text(stringResource(R.string.dlna_automatic))
    }

    /** "Clear" button content with icon. */
    internal val `lambda-17`: @Composable RowScope.() -> Unit = {
        Icon(f0.p_2.C(), null, Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(stringResource(R.string.clear))
    }

    /** Intentionally empty content. */
    internal val `lambda-18`: @Composable () -> Unit = {
    }

    /** "Cancel" button label. */
    internal val `lambda-19`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /** Share selection title with folder icon. */
    internal val `lambda-20`: @Composable () -> Unit = {
        Row(verticalAlignment = g3.c_2.l) {
            // Same icon and tint expression as the picker's directory item icon (w7.r_2.B() tinted
            // with field a), so the share dialog title matches the folder rows. As there, the cast
            // to q0_2 throws if r0_2.a.current holds another type.
            Icon(w7.r_2.B(), null, tint = (r0_2.a.current as q0_2).a)
            // A 12dp gap between icon and title. The Clear button content uses an 8dp gap beside
            // an 18dp icon, so this title row is spaced more widely. Vertical alignment comes from
            // the Row's g3.c_2.l.
            Spacer(modifier = Modifier.width(12.dp))
            // This title is read from resources and follows the locale. The port and share name
            // placeholders are fixed English strings and do not.
            Text(stringResource(R.string.select_share))
        }
    }

    /** Tinted icon without description. */
    internal val `lambda-21`: @Composable () -> Unit = {
        Icon(y3.f_2.x(), null, Modifier.size(24.dp), tint = (r0_2.a.current as q0_2).f)
    }
}
