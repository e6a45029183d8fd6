/*
 * Holds a replaceable composable slot that defaults to empty content.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsSendBottomSheetKt1 {

    // Renders nothing
    @JvmField
    var lambda1: @Composable () -> Unit = {}
}
