/*
 * Performs a manual IP connection attempt as a suspend function that calls `resolveService` with
 * the typed address, while its callback updates the status message. A null result sets a not-found
 * error. A thrown exception sets a failure error built from its message. A non-null result stores
 * the trimmed input under `last_successful_manual_ip`, clears the dialog flag and passes the
 * service to `onTargetSelected` tagged `MANUAL_IP`. The finally block clears `isConnectingByIP` on
 * every path, including the early return.
 */
package com.telmerel.android.ui.components

import android.content.Context
import android.net.nsd.NsdServiceInfo
import com.telmerel.android.R
import com.telmerel.android.transfer.DirectConnectService
import u2.i1_2

/*
 * Resolves a manually entered IP address and, on success, remembers it and
 * hands the resolved service to [onTargetSelected].
 */
internal suspend fun connectManualIp(
    directConnectService: DirectConnectService,
    ip: String,
    context: Context,
    onTargetSelected: (String, NsdServiceInfo) -> Unit,
    connectionStatusMessage: i1_2,
    manualIPInput: i1_2,
    showManualIPDialog: i1_2,
    manualIPError: i1_2,
    isConnectingByIP: i1_2,
) {
    try {
        val resolved =
            directConnectService.resolveService(ip) { _ ->
                showConnectingMessage(context, ip, connectionStatusMessage)
            }
        // A null result counts as not found: nothing is saved, `onTargetSelected` is not called,
        // and the finally block still runs.
        if (resolved == null) {
            FileSendBottomSheetKt.`FileSendBottomSheet$lambda$30`(
                manualIPError,
                context.getString(R.string.manual_ip_error_not_found, ip),
            )
            return
        }
        // Remember the trimmed input once the address resolved.
        context
            .getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString(
                "last_successful_manual_ip",
                FileSendBottomSheetKt.`FileSendBottomSheet$lambda$23`(manualIPInput).trim(),
            ).apply()
        // The saved value is re-read from `manualIPInput` and trimmed rather than taken from `ip`;
        // `apply()` queues the write without waiting, and the dialog is closed before the callback
        // runs.
        FileSendBottomSheetKt.`FileSendBottomSheet$lambda$21`(showManualIPDialog, false)
        onTargetSelected("MANUAL_IP", resolved)
    } catch (e: Exception) {
        // When `e.message` is null, `toString()` supplies the text, so the format string always
        // gets an argument.
        FileSendBottomSheetKt.`FileSendBottomSheet$lambda$30`(
            manualIPError,
            context.getString(
                R.string.manual_ip_error_failed,
                e.message ?: e.toString(),
            ),
        )
    } finally {
        // Because this reset sits in finally, the connecting flag ends false whether resolution
        // succeeded, returned null or threw.
        FileSendBottomSheetKt.`FileSendBottomSheet$lambda$27`(isConnectingByIP, false)
    }
}

/* Shows the "connecting to" status for the given address. */
private fun showConnectingMessage(
    context: Context,
    ip: String,
    connectionStatusMessage: i1_2,
) {
    FileSendBottomSheetKt.`FileSendBottomSheet$lambda$33`(
        connectionStatusMessage,
        context.getString(R.string.manual_ip_connecting_to, ip),
    )
}
