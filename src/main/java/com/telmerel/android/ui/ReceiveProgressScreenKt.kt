/*
 * Keeps four row-scoped composable content lambdas as single shared values, so each read of a
 * field returns the same instance instead of a new lambda.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ReceiveProgressScreenSingletons {

    val lambda1: @Composable (RowScope.() -> Unit) = ReceiveProgressScreenLambda1

    val lambda2: @Composable (RowScope.() -> Unit) = ReceiveProgressScreenLambda2

    val lambda3: @Composable (RowScope.() -> Unit) = ReceiveProgressScreenLambda3

    val lambda4: @Composable (RowScope.() -> Unit) = ReceiveProgressScreenLambda4
}
