/*
 * Holds one row-scoped composable that draws the fixed English label Back.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AppNavigationComposables {
    val lambda_1: @Composable RowScope.() -> Unit = { Text("Back") }
}
