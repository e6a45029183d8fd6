/*
 * Builds a confirm button as a composable lambda that closes the path picker by setting the shared
 * showPathPicker flag to false.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

fun WebDAVSettingsScreen12(
    showPathPicker: MutableState<Boolean>
): @Composable () -> Unit = {
    TextButton(onClick = { showPathPicker.value = false }) {
        Text(stringResource(R.string.confirm))
    }
}
