/*
 * Binds one SSID to a removal callback as a no-argument click handler.
 */
package com.telmerel.android.ui.autotransfer.steps

/** Click handler that removes [ssid]. */
internal class RemoveSsidClick(
    private val onRemoveSsid: (String) -> Unit,
    private val ssid: String,
) : Function0<Unit> {
    override fun invoke() {
        onRemoveSsid(ssid)
    }
}
