/*
 * Renders a card's body as a column holding two rows. One row edits the share path beside a test
 * action, and the other edits the saved directory beside a save action. All state arrives through
 * the constructor as i1_2 holders, which are read and written only through SMBSettingsScreenKt
 * accessor functions. Editing either text field writes the new text back through those accessors,
 * while each action builds a block object and passes it, with the scope, to h0_2.m. Both actions
 * share one enabling rule based on isTesting and the server, user and password text, and their
 * callbacks are read back from composerImpl and rebuilt only when their checked inputs change.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.foundation.layout.a_2
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.network.SMBManager
import g3.r_2
import g3.u_2
import h4.h3_2
import kc.e0_2
import kc.h0_2
import q2.j8_2
import q2.w6_2
import q2.x5_2
import q2.x6_2
import r1.a1_2
import r1.b1_2
import r1.c1_2
import r1.d1_2
import r1.i_2
import r1.q_2
import r1.s_2
import u2.b_2
import u2.e2_2
import u2.i1_2
import u2.k1_2
import u2.o3_2
import u2.o_2
import u2.p_2
import u2.t_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Implements Function3 over (s_2, p_2?, Int), and invoke does all the work, keeping no state
 * beyond these constructor values. The callbacks it builds capture these fields and forward them
 * to the companion functions below.
 */
internal class SMBSettingsCardContentLambda(
    private val scope: e0_2,
    private val keyboardController: h3_2?,
    private val smbManager: SMBManager,
    private val context: android.content.Context,
    private val sharePath: i1_2<String>,
    private val canSave: i1_2<Boolean>,
    private val connectionResult: i1_2<Boolean?>,
    private val snackbarHostState: j8_2,
    private val isTesting: i1_2<Boolean>,
    private val errorMessage: i1_2<String?>,
    private val serverIP: i1_2<String>,
    private val username: i1_2<String>,
    private val port: i1_2<String>,
    private val password: i1_2<String>,
    private val availableShares: i1_2<List<String>>,
    private val showShareSelectionDialog: i1_2<Boolean>,
    private val configManager: SMBConfigManager,
    private val onShowDirectoryPicker: () -> Unit,
    private val savedDirectory: i1_2<String>,
) : Function3<s_2, p_2?, Int, Unit> {
    /**
     * Each handler takes every holder it uses as a parameter instead of reading fields, so it
     * depends only on what the calling lambda passes in.
     */
    companion object {
        /**
         * Receives each new share path text from the first field as it.
         */
        private fun onSharePathChanged(
            sharePath: i1_2<String>,
            canSave: i1_2<Boolean>,
            connectionResult: i1_2<Boolean?>,
            it: String
        ) {
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$14`(sharePath, it)
            // Editing the share path sets canSave to false and connectionResult to null, so
            // neither a save permission nor a test result from the old path carries over; the
            // status card treats null the same as a failed result.
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$32`(canSave, false)
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$26`(connectionResult, null)
        }

        /**
         * Builds the test block from fourteen values plus a trailing null and passes it, with
         * scope, null and 3, to h0_2.m; nothing is read or written here directly, so any state
         * change from a test happens inside that block.
         */
        private fun onTestConnectionClick(
            scope: e0_2,
            keyboardController: h3_2?,
            smbManager: SMBManager,
            snackbarHostState: j8_2,
            context: android.content.Context,
            isTesting: i1_2<Boolean>,
            connectionResult: i1_2<Boolean?>,
            errorMessage: i1_2<String?>,
            serverIP: i1_2<String>,
            username: i1_2<String>,
            port: i1_2<String>,
            password: i1_2<String>,
            sharePath: i1_2<String>,
            availableShares: i1_2<List<String>>,
            showShareSelectionDialog: i1_2<Boolean>,
        ) {
            h0_2.m(
                scope,
                null,
                `SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2$1$1$2$1$1`(
                    keyboardController,
                    smbManager,
                    snackbarHostState,
                    context,
                    isTesting,
                    connectionResult,
                    errorMessage,
                    serverIP,
                    username,
                    port,
                    password,
                    sharePath,
                    availableShares,
                    showShareSelectionDialog,
                    null
                ),
                3
            )
        }

        private fun onSavedDirectoryChanged(
            savedDirectory: i1_2<String>,
            newValue: String
        ) {
            // Writes the edited directory back through the lambda$17 accessor; unlike the share
            // path edit, it leaves canSave and connectionResult untouched.
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$17`(savedDirectory, newValue)
        }

        /**
         * Picks one of two blocks based only on whether the share path is empty; the enabling rule
         * in invoke never checks the share path, so this is where an empty path is caught.
         */
        private fun onSaveClick(
            scope: e0_2,
            sharePath: i1_2<String>,
            snackbarHostState: j8_2,
            context: android.content.Context,
            smbManager: SMBManager,
            configManager: SMBConfigManager,
            onShowDirectoryPicker: () -> Unit,
            isTesting: i1_2<Boolean>,
            serverIP: i1_2<String>,
            username: i1_2<String>,
            port: i1_2<String>,
            savedDirectory: i1_2<String>,
            password: i1_2<String>,
            connectionResult: i1_2<Boolean?>,
            errorMessage: i1_2<String?>,
        ) {
            // Example: a share path of "" has length 0 and takes the first branch, whose block
            // gets only snackbarHostState and context; "media" takes the second branch with the
            // full set, including configManager and onShowDirectoryPicker.
            if (SMBSettingsScreenKt.`SMBSettingsScreen$lambda$13`(sharePath).length == 0) {
                h0_2.m(
                    scope,
                    null,
                    `SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2$1$2$2$1$1`(snackbarHostState, context, null),
                    3
                )
            } else {
                h0_2.m(
                    scope,
                    null,
                    `SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2$1$2$2$1$2`(
                        smbManager,
                        configManager,
                        onShowDirectoryPicker,
                        context,
                        snackbarHostState,
                        isTesting,
                        serverIP,
                        username,
                        sharePath,
                        port,
                        savedDirectory,
                        password,
                        connectionResult,
                        errorMessage,
                        null
                    ),
                    3
                )
            }
        }
    }

    /**
     * Builds nodes in a fixed order: open the column, open and close the test row, open and close
     * the save row, then close the column. Each opening sequence is matched by one p(true), so
     * adding or removing a node means keeping those pairs balanced.
     */
    override fun invoke(
        cardScope: s_2,
        composer: p_2?,
        changed: Int
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 17) == 16) {
            val skippingComposer = composer as t_2
            if (skippingComposer.D()) {
                skippingComposer.U()
                return
            }
        }
        val modifierCompanion: r_2 = u_2.Companion
        val paddedModifier: u_2 = a_2.k(modifierCompanion, 16f)
        // One spacing value feeds i_2.h for the column and both rows, so changing it affects all
        // three arrangements together.
        val spacing = 12f
        val columnArrangement: r1.g_2 = i_2.h(spacing)

        // Column holding both rows of the card
        val columnPolicy: r1.r_2 = q_2.a(columnArrangement, g3.c_2.n, composer, 6)
        val composerImpl = composer as t_2
        // Taken before e0 opens the node; it is the value later compared against O() and passed to
        // a_2.v.
        val columnKeyHash = composerImpl.T.hashCode()
        val columnLocals: e2_2 = composerImpl.l()
        val columnModifier: u_2 = g3.a_2.c(paddedModifier, composer)
        val nodeFactory: g4.j_2 = g4.k.b
        composerImpl.e0()
        // When S is true a new node is created from nodeFactory with k; otherwise o0 is called.
        // The same branch follows e0 for each row.
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        val setMeasurePolicy: g4.i_2 = g4.k.g
        // Policy, locals and modifier go through b_2.q with the matching g4.k setter, and the
        // key-hash step sits between locals and modifier here and in both rows.
        b_2.q(columnPolicy, setMeasurePolicy, composer)
        val setLocals: g4.i_2 = g4.k.f
        b_2.q(columnLocals, setLocals, composer)
        val setKeyHash: g4.i_2 = g4.k.j
        if (composerImpl.S || composerImpl.O() != columnKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier: g4.i_2 = g4.k.d
        b_2.q(columnModifier, setModifier, composer)

        // Row with the share path field and the test button
        val rowArrangement: r1.g_2 = i_2.h(spacing)
        val centerVertically: g3.i_2 = g3.c_2.l
        // Both rows pass the same spacing, the c_2.l alignment and 54; the column passes c_2.n and
        // 6 instead.
        val testRowPolicy: b1_2 = a1_2.a(rowArrangement, centerVertically, composer, 54)
        val testRowKeyHash = composerImpl.T.hashCode()
        val testRowLocals: e2_2 = composerImpl.l()
        val testRowModifier: u_2 = g3.a_2.c(modifierCompanion, composer)
        composerImpl.e0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        b_2.q(testRowPolicy, setMeasurePolicy, composer)
        b_2.q(testRowLocals, setLocals, composer)
        if (composerImpl.S || composerImpl.O() != testRowKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(testRowKeyHash, composerImpl, testRowKeyHash, setKeyHash)
        }
        b_2.q(testRowModifier, setModifier, composer)
        // Read on every call through lambda$13, the same accessor onSaveClick uses for its empty
        // check.
        val sharePathText: String = SMBSettingsScreenKt.`SMBSettingsScreen$lambda$13`(sharePath)
        val rowScope: d1_2 = d1_2.a
        val sharePathFieldModifier: u_2 = c1_2.a(rowScope, modifierCompanion)
        val styleLocal: o3_2 = x6_2.a
        // The style is read again from composerImpl.j(styleLocal) on each call, and the second
        // field repeats the same read.
        val sharePathFieldStyle: z1.a_2 = (composerImpl.j(styleLocal) as w6_2).b
        // Each callback lookup is opened by a0 with its own constant key and closed by p(false);
        // keep each pair together when moving code.
        composerImpl.a0(-417031404)
        var sharePathCallback = composerImpl.O()
        val emptyMarker: k1_2 = o_2.b
        // A new lambda is created and stored with l0 only when O() returns the o_2.b marker;
        // otherwise the earlier value is cast and used, so this callback is never rebuilt because
        // its captured holders changed.
        if (sharePathCallback === emptyMarker) {
            sharePathCallback = { value: String ->
                onSharePathChanged(sharePath, canSave, connectionResult, value)
            }
            composerImpl.l0(sharePathCallback)
        }
        val onSharePathChange = sharePathCallback as Function1<String, Unit>
        composerImpl.p(false)
        val singletons = `ComposableSingletons$SMBSettingsScreenKt`.INSTANCE
        // Besides the text, callback, modifier, style and singleton lambdas, the two x5_2.a calls
        // differ in their fifth and fourteenth arguments and in the three trailing integers.
        x5_2.a(
            sharePathText, onSharePathChange, sharePathFieldModifier, false, false, null,
            singletons.`getLambda_12$app_release`(), singletons.`getLambda_13$app_release`(),
            null, false, null, null, null, true, 0, 0, sharePathFieldStyle, null, composer,
            14155824, 12582912, 6160184
        )
        composerImpl.a0(-417012089)
        // Using or instead of || makes every h and f check run on each call. Only these four
        // values are compared; the holder fields the lambda captures are not, so a change in them
        // alone does not rebuild it.
        val testInputsChanged = composerImpl.h(scope) or composerImpl.f(keyboardController) or
            composerImpl.h(smbManager) or composerImpl.h(context)
        var testCallback = composerImpl.O()
        if (testInputsChanged || testCallback === emptyMarker) {
            val onTest = {
                onTestConnectionClick(
                    scope = scope,
                    keyboardController = keyboardController,
                    smbManager = smbManager,
                    snackbarHostState = snackbarHostState,
                    context = context,
                    isTesting = isTesting,
                    connectionResult = connectionResult,
                    errorMessage = errorMessage,
                    serverIP = serverIP,
                    username = username,
                    port = port,
                    password = password,
                    sharePath = sharePath,
                    availableShares = availableShares,
                    showShareSelectionDialog = showShareSelectionDialog,
                )
            }
            composerImpl.l0(onTest)
            testCallback = onTest
        }
        val onTestConnection = testCallback as Function0<Unit>
        composerImpl.p(false)
        // Example: isTesting false, serverIP "nas", username "u" and password "" give false
        // because the password is empty; port and share path are never checked here.
        val canTest = !SMBSettingsScreenKt.`SMBSettingsScreen$lambda$22`(isTesting) &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$4`(serverIP).length > 0 &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$7`(username).length > 0 &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$10`(password).length > 0
        // The test action gets the cached callback, the fixed singleton lambda 14, and canTest as
        // its last argument.
        q2.u_2.f(1572864, null, onTestConnection, singletons.`getLambda_14$app_release`(), null, null, composer, canTest)
        // Closes the test row; the column stays open, so the save row below is built inside it.
        composerImpl.p(true)

        // Row with the saved directory field and the save button
        val saveRowPolicy: b1_2 = a1_2.a(i_2.h(spacing), centerVertically, composer, 54)
        val saveRowKeyHash = composerImpl.T.hashCode()
        val saveRowLocals: e2_2 = composerImpl.l()
        val saveRowModifier: u_2 = g3.a_2.c(modifierCompanion, composer)
        composerImpl.e0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.o0()
        }
        b_2.q(saveRowPolicy, setMeasurePolicy, composer)
        b_2.q(saveRowLocals, setLocals, composer)
        if (composerImpl.S || composerImpl.O() != saveRowKeyHash) {
            com.google.firebase.crashlytics.internal.model.a_2.v(saveRowKeyHash, composerImpl, saveRowKeyHash, setKeyHash)
        }
        b_2.q(saveRowModifier, setModifier, composer)
        val savedDirectoryText: String = SMBSettingsScreenKt.`SMBSettingsScreen$lambda$16`(savedDirectory)
        val savedDirectoryFieldModifier: u_2 = c1_2.a(rowScope, modifierCompanion)
        val savedDirectoryFieldStyle: z1.a_2 = (composerImpl.j(styleLocal) as w6_2).b
        composerImpl.a0(-416937777)
        var savedDirectoryCallback = composerImpl.O()
        if (savedDirectoryCallback === emptyMarker) {
            savedDirectoryCallback = { value: String ->
                onSavedDirectoryChanged(savedDirectory, value)
            }
            composerImpl.l0(savedDirectoryCallback)
        }
        val onSavedDirectoryChange = savedDirectoryCallback as Function1<String, Unit>
        composerImpl.p(false)
        x5_2.a(
            savedDirectoryText, onSavedDirectoryChange, savedDirectoryFieldModifier, false, true, null,
            singletons.`getLambda_15$app_release`(), singletons.`getLambda_16$app_release`(),
            null, false, null, null, null, false, 0, 0, savedDirectoryFieldStyle, null, composer,
            14180400, 0, 6291240
        )
        composerImpl.a0(-416918115)
        // A new save lambda is built only when scope, context, smbManager, configManager or
        // onShowDirectoryPicker reports a change, or when nothing is stored yet; all five checks
        // run because or does not short-circuit.
        val saveInputsChanged = composerImpl.h(scope) or composerImpl.h(context) or composerImpl.h(smbManager) or
            composerImpl.h(configManager) or composerImpl.f(onShowDirectoryPicker)
        var saveCallback = composerImpl.O()
        if (saveInputsChanged || saveCallback === emptyMarker) {
            val onSave = {
                onSaveClick(
                    scope = scope,
                    sharePath = sharePath,
                    snackbarHostState = snackbarHostState,
                    context = context,
                    smbManager = smbManager,
                    configManager = configManager,
                    onShowDirectoryPicker = onShowDirectoryPicker,
                    isTesting = isTesting,
                    serverIP = serverIP,
                    username = username,
                    port = port,
                    savedDirectory = savedDirectory,
                    password = password,
                    connectionResult = connectionResult,
                    errorMessage = errorMessage,
                )
            }
            composerImpl.l0(onSave)
            saveCallback = onSave
        }
        val onSaveConfiguration = saveCallback as Function0<Unit>
        composerImpl.p(false)
        // Same rule as canTest, evaluated again; an empty share path still enables this action,
        // and onSaveClick handles that case.
        val canSaveConfiguration = !SMBSettingsScreenKt.`SMBSettingsScreen$lambda$22`(isTesting) &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$4`(serverIP).length > 0 &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$7`(username).length > 0 &&
            SMBSettingsScreenKt.`SMBSettingsScreen$lambda$10`(password).length > 0
        q2.u_2.f(
            1572864,
            null,
            onSaveConfiguration,
            c3.u_2.f(1273696504, `SMBSettingsScreenKt$SMBSettingsScreen$12$1$2$2$1$2$3`(isTesting), composer),
            null,
            null,
            composer,
            canSaveConfiguration
        )
        // Closes the save row, and the next call closes the column opened at the start; these two
        // stay last and in this order.
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
