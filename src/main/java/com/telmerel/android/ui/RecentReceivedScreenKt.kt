package com.telmerel.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * Held as vals so every composition reuses one lambda instance.
 */
internal object RecentReceivedScreenSingletons {

    val lambda1: @Composable (() -> Unit) = { Text(stringResource(R.string.recent_received)) }

    val lambda2: @Composable (() -> Unit) = { Icon(g0.h_2.q(), "Back") }

    val lambda3: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.clear)) }

    /**
     * g3.c_2.f is passed as the Box content alignment for the icon.
     */
    val lambda4: @Composable (() -> Unit) = {
        Box(Modifier, g3.c_2.f) {
            Icon(ig.d_2.y(), "File", androidx.compose.foundation.layout.c_2.m(Modifier, 32), q2.r0_2.a.current.s)
        }
    }
}
