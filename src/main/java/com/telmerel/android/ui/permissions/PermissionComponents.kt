package com.telmerel.android.ui.permissions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * RowScope receiver matches a Button content slot, so this can be passed as its content.
 */
val permissionGrantLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.permission_grant))
}

/**
 * Strings are looked up during composition, not when this value is created.
 */
val photoAccessTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.permission_photo_access_title))
}

val photoAccessDescription: @Composable () -> Unit = {
    Text(stringResource(R.string.permission_photo_access_desc))
}
