/*
 * Label composables for a receive-permission dialog. The accept and decline labels take a RowScope
 * receiver, so they can only be called inside row content such as a button's. The title needs no
 * scope. All three read their text from string resources, so the text follows the device locale.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Suppress("ClassName")
@Composable
internal fun RowScope.receivePermissionDialogLambda1() {
    Text(text = stringResource(R.string.receive_permission_accept))
}

@Suppress("ClassName")
@Composable
internal fun RowScope.receivePermissionDialogLambda2() {
    Text(text = stringResource(R.string.receive_permission_decline))
}

@Suppress("ClassName")
@Composable
internal fun receivePermissionDialogLambda3() {
    // The theme's onSurface color keeps the title readable in both light and dark color schemes.
    Text(
        text = stringResource(R.string.receive_permission_title),
        color = MaterialTheme.colorScheme.onSurface
    )
}
