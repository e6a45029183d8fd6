/*
 * Holds the camera screen's icon contents as composable lambdas kept in fields of one singleton
 * object, so each lambda is created once and reused. Each draws a Material filled icon tinted
 * white. Each content description is read from string resources during composition, so it follows
 * the current resources.
 */
package com.telmerel.android.ui.camera

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * Kotlin creates this object once, on first access; each field then keeps the same lambda instance
 * for every later read.
 */
internal object `ComposableSingletons$CameraScreenKt` {
    /**
     * Close icon; it reuses the shared close string, as the transfer status dialog's close icon
     * does.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(R.string.close),
                    tint = Color.White,
                )
            }

    /**
     * Settings icon, tinted white like the other two icons here.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = stringResource(R.string.settings),
                    tint = Color.White,
                )
            }

    /**
     * The camera switch icon is the library's Filled.Cameraswitch, built on first use and cached
     * by the icon holder.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.Cameraswitch,
                    contentDescription = stringResource(R.string.switch_camera),
                    tint = Color.White,
                )
            }
}
