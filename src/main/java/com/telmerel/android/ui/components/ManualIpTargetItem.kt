/*
 * Builds a composable lambda, run on an n_2 receiver, that shows a TargetItem with a vector icon
 * and a fixed tint.
 */
package com.telmerel.android.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnLock
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import u1.n_2

internal fun manualIpTargetItem(
    onTargetSelected: (String) -> Unit
): @Composable n_2.() -> Unit = {
    TargetItem(
        name = stringResource(R.string.target_tailscale),
        icon = Icons.Filled.VpnLock,
        iconTint = Color(0xFF3F51B5),
        onClick = { onClickManualIp(onTargetSelected) }
    )
}

/**
 * The reported key "ManualIP" is not the displayed resource label, so callers must match on this
 * literal.
 */
private fun onClickManualIp(onTargetSelected: (String) -> Unit) {
    onTargetSelected("ManualIP")
}
