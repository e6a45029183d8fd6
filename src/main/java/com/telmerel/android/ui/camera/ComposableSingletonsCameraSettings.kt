/*
 * Holds the camera settings screen's title, back-arrow icon and "change" labels as composable
 * lambdas in one singleton object, so each lambda is created once and reused.
 */
package com.telmerel.android.ui.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * Kotlin initializes the fields once, on first access to this object.
 */
internal object `ComposableSingletons$CameraSettingsScreenKt` {
    /**
     * Title text comes from resources each time it is composed.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
                Text(text = stringResource(R.string.camera_settings_title))
            }

    /**
     * No tint is passed, so Icon uses its default tint, not the white of the camera screen icons.
     * Its description reuses the cancel string.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.cancel),
                )
            }

    /**
     * This has the same content and RowScope receiver as lambda-4, but the two are separate instances.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
                Text(text = stringResource(R.string.change))
            }

    /**
     * Its RowScope receiver means it can only be invoked where a RowScope is supplied.
     */
    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
                Text(text = stringResource(R.string.change))
            }
}
