/*
 * Two identical composables that each show a hard-coded "Cancel" label; the RowScope receiver
 * limits them to row content, such as a button's.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ClassName")
@Composable
internal fun RowScope.qRCodeTransferDialogsLambda1() {
    Text(text = "Cancel")
}

@Suppress("ClassName")
@Composable
internal fun RowScope.qRCodeTransferDialogsLambda2() {
    Text(text = "Cancel")
}
