package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object SettingsScreenKt1 {

    /**
     * Settings title, drawn in the v4.q_2.x font weight.
     */
    @Composable
    public operator fun invoke() {
        Text(stringResource(R.string.settings), fontWeight = v4.q_2.x)
    }
}
