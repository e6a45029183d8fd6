/*
 * A composable object called like a function that emits no UI.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.Composable

object FileSendBottomSheetLambda1 {
    @Composable
    operator fun invoke() {
        // Intentionally renders nothing.
    }
}
