/*
 * Holds one composable back arrow icon. The AutoMirrored variant flips in right-to-left layouts,
 * and its content description is fixed English text.
 */
package com.telmerel.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object FilesScreenLambda2 {
    val lambda_2: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Go back")
    }
}
