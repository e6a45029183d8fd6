/*
 * Lays out a single layout node holding two buttons. The first button runs a reload handler that
 * passes the path held in currentPath to SFTPDirectoryPicker$loadDirectory. The second sets
 * showCreateFolderDialog to true through SFTPDirectoryPicker$lambda$15. The captured i1_2 holders
 * are shared with the rest of the picker, so both actions write into the same state the screen
 * reads. Each click handler is stored through impl.l0 and reused on later passes until its own
 * check asks for a new one.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import g3.u_2
import g4.k
import kc.e0_2
import kotlin.Unit
import q2.h2_2
import q2.q0_2
import q2.r0_2
import r1.a1_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

/** Column of two action buttons: reload the current directory and open the create-folder dialog. */
internal class PickerContentLambda(
    private val scope: e0_2,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val currentPath: i1_2,
    private val isLoading: i1_2,
    private val error: i1_2,
    private val directories: i1_2,
    private val showCreateFolderDialog: i1_2,
) : (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, flags: Int) {
        if ((flags and 3) == 2) {
            val impl = composer as t_2
            if (impl.D()) {
                impl.U()
                return
            }
        }
        val companion = u_2.Companion
        val fillElement = androidx.compose.foundation.layout.c_2.a
        companion.n(fillElement)
        // The padded modifier is built on fillElement and then wrapped by r1.c_2.g with a value
        // obtained from the composer.
        val paddedModifier = androidx.compose.foundation.layout.a_2.m(fillElement, 16f, 0.0f, 2)
        val regionModifier = r1.c_2.g(
            paddedModifier,
            r1.c_2.c(composer),
        )
        val arrangement = r1.i_2.g
        val measurePolicy = a1_2.a(arrangement, g3.c_2.k, composer, 6)

        val impl = composer as t_2
        val compositeKeyHash = impl.T.hashCode()
        val localMap = impl.l()
        val materializedModifier = g3.a_2.c(regionModifier, composer)
        val constructor = k.b

        // Emit the layout node and apply its measure policy, locals and modifier.
        impl.e0()
        // impl.S chooses between creating the node with k.b and calling impl.o0().
        if (impl.S) {
            impl.k(constructor)
        } else {
            impl.o0()
        }
        u2.b_2.q(measurePolicy, k.g, composer)
        u2.b_2.q(localMap, k.f, composer)
        val setCompositeKeyHash = k.j
        // The composite key hash is written when the node is new, or when the value read back from
        // impl.O() differs from it.
        if (impl.S || impl.O() != compositeKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
        }
        u2.b_2.q(materializedModifier, k.d, composer)

        impl.a0(-423174564)
        // The reload handler is rebuilt if any of the four captured objects reports a change or
        // the stored value is the o_2.b sentinel. The i1_2 holders are not checked, because the
        // handler reads their values only at click time.
        val changed = impl.h(scope) or impl.h(configManager) or impl.h(context) or impl.f(sftpManager)
        var reloadLambda: Any? = impl.O()
        if (changed || reloadLambda === o_2.b) {
            reloadLambda = { reloadDirectory(currentPath, scope, configManager, context, sftpManager, isLoading, error, directories) }
            impl.l0(reloadLambda)
        }
        impl.p(false)

        val colorScheme = r0_2.a
        val containerColor = (impl.j(colorScheme) as q0_2).h
        h2_2.a(reloadLambda as () -> Unit, null, null, containerColor, 0L, null, `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_4, composer, 12582912, 118)

        impl.a0(-423162049)
        var onCreate: Any? = impl.O()
        // This handler is rebuilt only when the stored value is o_2.b. It captures nothing but
        // showCreateFolderDialog.
        if (onCreate === o_2.b) {
            onCreate = { openCreateFolderDialog(showCreateFolderDialog) }
            impl.l0(onCreate)
        }
        impl.p(false)
        h2_2.a(onCreate as () -> Unit, null, null, 0L, 0L, null, `ComposableSingletons$SFTPDirectoryPickerKt`.lambda_5, composer, 12582918, 126)

        impl.p(true)
    }

    companion object {
        private fun reloadDirectory(
            currentPath: i1_2,
            scope: e0_2,
            configManager: SFTPConfigManager,
            context: Context,
            sftpManager: SFTPManager,
            isLoading: i1_2,
            error: i1_2,
            directories: i1_2,
        ) {
            // The target is the value currently read from currentPath, so the path passed on
            // equals the one already held.
            `SFTPDirectoryPicker$loadDirectory`(scope, configManager, context, sftpManager, isLoading, error, directories, currentPath, `SFTPDirectoryPicker$lambda$2`(currentPath))
        }

        private fun openCreateFolderDialog(showCreateFolderDialog: i1_2) {
            // This call always passes true.
            `SFTPDirectoryPicker$lambda$15`(showCreateFolderDialog, true)
        }
    }
}
