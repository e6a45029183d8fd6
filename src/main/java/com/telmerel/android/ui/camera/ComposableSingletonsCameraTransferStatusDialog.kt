package com.telmerel.android.ui.camera

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import e8.f_2
import q2.b
import w7.U

internal object `ComposableSingletons$CameraTransferStatusDialogKt` {
    /**
     * This uses the same icon and close label as lambda-1 on the camera screen, but without its
     * tint.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
                b(
                    imageVector = f_2.o(),
                    contentDescription = U(R.string.close),
                )
            }
}
