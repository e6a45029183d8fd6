package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels shared by the Google Drive authorization alert. */
internal object `ComposableSingletons$GoogleDriveAuthAlertKt` {
    /**
     * These labels are literal text, not string resources, so they are not translated.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("Authorize") }

    internal val lambda_2: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
