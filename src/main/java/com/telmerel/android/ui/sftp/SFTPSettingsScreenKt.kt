/*
 * Holds the composable lambdas for the SFTP settings form: the top-bar title and back icon, save,
 * clear and cancel labels, the clear-confirmation title, and labels and placeholders for the host,
 * port, username, password and directory fields. Labels come from string resources, while the
 * three placeholders are literal text that stays the same in every locale. The lambdas hold no
 * state.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/**
 * A text-only clear label for places that need no icon, such as the confirmation dialog; compare
 * the icon version at the end of the file.
 */
internal val sftpSettingsClearLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.clear))
}

internal val sftpSettingsCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val sftpSettingsClearConfirmTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.clear_config_confirm_title))
}

internal val sftpSettingsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.sftp_settings_title))
}

/**
 * The back icon carries a content description because it is the only content of its button.
 */
internal val sftpSettingsBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
}

internal val sftpSettingsSaveLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}

internal val sftpSettingsHostLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.host_ip))
}

/**
 * A placeholder only shows as hint text while the field is empty; it never becomes the field's
 * value.
 */
internal val sftpSettingsHostPlaceholder: @Composable () -> Unit = {
    Text("e.g. 192.168.1.100")
}

internal val sftpSettingsPortLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.net_share_port))
}

/**
 * This is display text only and puts no port number into the field.
 */
internal val sftpSettingsPortPlaceholder: @Composable () -> Unit = {
    Text("Default: 22")
}

internal val sftpSettingsUsernameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.username))
}

internal val sftpSettingsPasswordLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.password))
}

internal val sftpSettingsDirectoryLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.directory_path))
}

internal val sftpSettingsDirectoryPlaceholder: @Composable () -> Unit = {
    Text("/home/user/uploads")
}

/**
 * Inside the button's Row, the 18 dp icon, an 8 dp gap and the label sit side by side. The icon
 * has no description because the label already names the action.
 */
internal val sftpSettingsClearButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Delete, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.clear))
}
