package com.telmerel.android.ui.webdav

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import q2.u_2

/**
 * Cancel button of the clear-configuration dialog: only closes the dialog.
 */
internal class WebDAVSettingsScreenLambda9(
    private val showClearDialogState: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    /**
     * Cancelling leaves the stored settings and form fields untouched; only the dialog flag is
     * reset.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Trailing arguments: composer, changed flags and default-parameter mask
        u_2.o(
            { showClearDialogState.value = false },
            null,
            false,
            null,
            null,
            null,
            `ComposableSingletons$WebDAVSettingsScreenKt`.INSTANCE.`getLambda_2$app_release`(),
            composer,
            805306374,
            510
        )
    }
}
