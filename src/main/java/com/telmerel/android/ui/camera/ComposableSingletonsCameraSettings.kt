package com.telmerel.android.ui.camera

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import g0.h_2
import q2.b
import r1.c1_2
import w7.U

internal object `ComposableSingletons$CameraSettingsScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
                b(text = U(R.string.camera_settings_title))
            }

    /**
     * No tint is passed here, unlike the icons on the camera screen.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
                b(
                    imageVector = h_2.q(),
                    contentDescription = U(R.string.cancel),
                )
            }

    /**
     * This has the same content and c1_2 receiver as lambda-4, but the two are separate instances.
     */
    internal val `lambda-3`: @Composable c1_2.() -> Unit = {
                b(text = U(R.string.change))
            }

    internal val `lambda-4`: @Composable c1_2.() -> Unit = {
                b(text = U(R.string.change))
            }
}
