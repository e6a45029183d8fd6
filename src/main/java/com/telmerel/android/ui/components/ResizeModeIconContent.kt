/*
 * Chooses the resize button's icon from the shared resizeMode integer, so the icon changes
 * whenever that state is written elsewhere.
 */
package com.telmerel.android.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

private class ResizeModeIconContent(private val resizeMode: MutableIntState) {
    @Composable
    fun Content() {
        // 0 = fit, 3 = fill (player resize modes)
        val icon = when (resizeMode.intValue) {
            // Any mode other than 0 or 3 falls through to the exit-fullscreen icon.
            0 -> Icons.Filled.AspectRatio
            3 -> Icons.Filled.Fullscreen
            else -> Icons.Filled.FullscreenExit
        }
        Icon(
            icon,
            contentDescription = stringResource(R.string.cd_resize_mode),
            tint = Color.White
        )
    }
}
