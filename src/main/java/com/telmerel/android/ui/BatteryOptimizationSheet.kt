/*
 * Shows a centered prompt inside a sheet that asks the user to exempt the app from battery
 * optimization. The caller owns whether it is visible through the shared MutableState flag. Both
 * buttons write false to that flag, so the sheet closes whichever one is tapped. The primary
 * button first launches the system exemption request for this package, while the secondary button
 * only hides the sheet.
 */
package com.telmerel.android.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/**
 * 电池优化引导弹窗
 * 引导用户将应用从电池优化名单移除。
 */
internal class BatteryOptimizationSheet(
    private val context: Context,
    private val showBatteryOptimizationSheet: MutableState<Boolean>,
) {

    /**
     * Called from the sheet's content with its ColumnScope receiver, which arrives as this
     * parameter.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        // The 24dp padding on a full-width box keeps the whole column away from the sheet edges,
        // and the column adds no padding of its own.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(24.dp),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon is decorative: contentDescription is null, so accessibility services
                // skip it and the title text carries the meaning.
                Icon(
                    imageVector = Icons.Default.BatteryChargingFull,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )

                // Spacers set the vertical rhythm: 16dp under the icon, 8dp between title and
                // description, and 24dp before the buttons.
                Spacer(Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.battery_optimization_title),
                    style = MaterialTheme.typography.headlineSmall,
                )

                Spacer(Modifier.height(8.dp))

                // Only the description sets center text alignment; the title depends on the
                // column's horizontal centering.
                Text(
                    text = stringResource(R.string.battery_optimization_desc),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )

                Spacer(Modifier.height(24.dp))

                // 前往设置
                Button(
                    onClick = ::requestIgnoreBatteryOptimization,
                    Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.battery_optimization_go_to_settings))
                }

                // 稍后再说
                OutlinedButton(
                    onClick = ::dismissBatterySheet,
                    Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.battery_optimization_later))
                }
            }
        }
    }

    /**
     * 发起"忽略电池优化"请求
     *
     * 打开系统的忽略电池优化请求页面，随后关闭引导弹窗。
     */
    private fun requestIgnoreBatteryOptimization() {
        // The package: URI names this app as the one to exempt, built from context.packageName.
        val intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = android.net.Uri.parse("package:${context.packageName}")
        }
        // The flag is cleared right after the launch, so the sheet is already closed when the user
        // comes back from the system screen.
        context.startActivity(intent)
        showBatteryOptimizationSheet.value = false
    }

    /**
     * 关闭电池优化引导弹窗
     */
    private fun dismissBatterySheet() {
        // Battery optimization is left as it is; this only hides the sheet by clearing the
        // caller's flag.
        showBatteryOptimizationSheet.value = false
    }
}
