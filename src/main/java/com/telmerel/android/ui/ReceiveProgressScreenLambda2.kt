/*
 * Shows the same back string as ReceiveProgressScreenLambda1, but it is a separate, distinct
 * lambda instance.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal val ReceiveProgressScreenLambda2: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.back)) }
