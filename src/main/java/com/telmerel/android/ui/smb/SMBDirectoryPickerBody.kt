/*
 * Composable column for the directory picker with two buttons. After the column node is set up, it
 * caches two actions. The refresh action reloads the held path through loadDirectory, and the
 * new-folder action sets the dialog flag to true. Each action goes to h2_2.a with its own fixed
 * lambda, and each cached action sits between an a0 call with its own key and p(false).
 */
package com.telmerel.android.ui.smb

import android.content.Context
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kc.e0_2
import q2.h2_2
import q2.q0_2
import q2.r0_2
import r1.a1_2
import r1.i_2
import u2.b_2
import u2.i1_2
import u2.o_2
import u2.p_2
import u2.t_2

// Column with the buttons that reload the current directory and open the new-folder dialog.
internal class DirectoryActionButtons(
    val scope: e0_2,
    val smbManager: SMBManager,
    val config: SMBConfig,
    val password: String,
    val context: Context,
    val currentPath: i1_2,
    val isLoading: i1_2,
    val error: i1_2,
    val directoryContents: i1_2,
    val showNewFolderDialog: i1_2
) : Function2<p_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: p_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.D()) {
                composerImpl.U()
                return
            }
        }
        val fillWidth = androidx.compose.foundation.layout.c_2.a
        g3.u_2.Companion.n(fillWidth)
        val padded = androidx.compose.foundation.layout.a_2.m(fillWidth, 16f, 0.0f, 2)
        val modifier = r1.c_2.g(padded, r1.c_2.c(composer))
        val arrangement = i_2.g
        val measurePolicy = a1_2.a(arrangement, g3.c_2.k, composer, 6)
        val composerImpl = composer as t_2
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materializedModifier = g3.a_2.c(modifier, composer)
        val nodeFactory = g4.k.b
        composerImpl.e0()
        // When S is true a node comes from k(nodeFactory), otherwise o0() runs; either way b_2.q
        // then writes the measure policy, local map and modifier.
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        b_2.q(measurePolicy, g4.k.g, composer)
        b_2.q(localMap, g4.k.f, composer)
        val setCompositeKeyHash = g4.k.j
        // The key hash is written only when S is true or O() holds a value other than
        // compositeKeyHash.
        if (composerImpl.S || composerImpl.O() != compositeKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(compositeKeyHash, composerImpl, compositeKeyHash,
                    setCompositeKeyHash)
        }
        b_2.q(materializedModifier, g4.k.d, composer)

        composerImpl.a0(1273392296)
        // Only scope, smbManager, config, password and context rebuild the refresh action; the
        // path holder and state holders stay as first captured. getCurrentPathOf is called when
        // the action runs, so a refresh reloads the path held at that moment.
        val dependenciesChanged = composerImpl.h(scope) or composerImpl.h(smbManager) or composerImpl.f(config) or
                composerImpl.f(password) or composerImpl.h(context)
        var refreshAction = composerImpl.O()
        val emptyValue = o_2.b
        if (dependenciesChanged || refreshAction === emptyValue) {
            val action: () -> Unit = {
                loadDirectory(scope, smbManager, config, password, context, isLoading, error,
                        directoryContents, currentPath, getCurrentPathOf(currentPath))
            }
            composerImpl.l0(action)
            refreshAction = action
        }
        val onRefresh = refreshAction as Function0<Unit>
        composerImpl.p(false)
        // The refresh button gets field h of the q0_2 read from r0_2.a in its colour slot, while
        // the new-folder button passes 0L there.
        val themeColor = (composerImpl.j(r0_2.a) as q0_2).h
        h2_2.a(onRefresh, null, null, themeColor, 0L, null,
                `ComposableSingletons$SMBDirectoryPickerKt`.lambda_3, composer, 12582912, 118)

        composerImpl.a0(1273404808)
        var newFolderAction = composerImpl.O()
        // No dependency is checked here, so the new-folder action is built only when O() returns
        // o_2.b. It keeps the showNewFolderDialog holder it first captured.
        if (newFolderAction === emptyValue) {
            val action: () -> Unit = { setShowNewFolderDialog(showNewFolderDialog, true) }
            composerImpl.l0(action)
            newFolderAction = action
        }
        val onNewFolder = newFolderAction as Function0<Unit>
        composerImpl.p(false)
        h2_2.a(onNewFolder, null, null, 0L, 0L, null,
                `ComposableSingletons$SMBDirectoryPickerKt`.lambda_4, composer, 12582918, 126)
        composerImpl.p(true)
    }
}
