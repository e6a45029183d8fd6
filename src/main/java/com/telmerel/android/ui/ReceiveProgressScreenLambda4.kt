/*
 * Provides one shared row-scoped lambda that shows the localized open string as button-style
 * content.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal val ReceiveProgressScreenLambda4: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.open)) }
