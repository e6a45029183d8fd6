package com.telmerel.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal object ServiceSupportScreenSingletons {

    /**
     * Same v4.q_2.x weight as the settings title.
     */
    val lambda1: @Composable (() -> Unit) = { Text(stringResource(R.string.settings_service_support), fontWeight = v4.q_2.x) }

    val lambda2: @Composable (() -> Unit) = { Icon(g0.h_2.q(), stringResource(R.string.back)) }

    /**
     * The RowScope receiver lets this run inside a row-scoped content slot.
     */
    val lambda3: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.diag_authorize_now), style = q2.oa_2.a.current.n) }
}
