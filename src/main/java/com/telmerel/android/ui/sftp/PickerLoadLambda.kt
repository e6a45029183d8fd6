/*
 * Emits the list entry for moving up one level: a clickable row built with b3_2.a, followed by
 * q2.u_2.g. A click strips trailing slashes from the current path, applies StringsKt.P with "/",
 * and loads the returned path, or "/" when that result is empty. The click handler is stored under
 * key 81648507. It is rebuilt only when one of the four captured objects reports a change or the
 * stored value is o_2.b.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import g3.u_2
import kc.e0_2
import kotlin.Unit
import kotlin.text.StringsKt
import q2.b3_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** List item that navigates to the parent directory. */
internal class PickerLoadLambda(
    private val scope: e0_2,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val currentPath: i1_2,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val directories: i1_2,
) : (androidx.compose.foundation.lazy.a_2, p_2, Int) -> Unit {
    override fun invoke(item: androidx.compose.foundation.lazy.a_2, composer: p_2, flags: Int) {
        // The mask 0x11 keeps bits 0 and 4. The early return needs bit 4 set and bit 0 clear,
        // giving a masked value of 16, and also needs impl.D() to return true.
        if ((flags and 0x11) == 16) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        val modifier = u_2.Companion
        val impl = composer as t_2
        impl.a0(81648507)
        val changed = impl.h(scope) or impl.h(configManager) or impl.h(context) or impl.f(sftpManager)
        var onClick: Any? = impl.O()
        if (changed || onClick === o_2.b) {
            onClick = { openParentDirectory(currentPath, scope, configManager, context, sftpManager, isLoading, error, directories) }
            impl.l0(onClick)
        }
        impl.p(false)
        val clickable = androidx.compose.foundation.c_2.c(modifier, false, null, onClick as () -> Unit, 15)
        b3_2.a(`ComposableSingletons$SFTPDirectoryPickerKt`.lambda_7, clickable, null, `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_8, null, null, 0.0f, 0.0f, impl, 24582, 492)
        q2.u_2.g(null, 0.0f, 0L, impl, 0, 7)
    }

    companion object {
        private fun openParentDirectory(
            currentPath: i1_2,
            scope: e0_2,
            configManager: SFTPConfigManager,
            context: Context,
            sftpManager: SFTPManager,
            isLoading: i1_2,
            error: i1_2,
            directories: i1_2,
        ) {
            // trimEnd removes every trailing slash first, so "/home/user/" becomes "/home/user"
            // before StringsKt.P is applied.
            val parent = StringsKt.P(`SFTPDirectoryPicker$lambda$2`(currentPath).trimEnd('/'), "/")
            // An empty result falls back to "/", so the path passed on is never empty.
            `SFTPDirectoryPicker$loadDirectory`(
                scope,
                configManager,
                context,
                sftpManager,
                isLoading,
                error,
                directories,
                currentPath,
                parent.ifEmpty { "/" },
            )
        }
    }
}
