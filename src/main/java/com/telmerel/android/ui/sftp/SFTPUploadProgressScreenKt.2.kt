package com.telmerel.android.ui.sftp

import android.content.Context
import android.net.Uri
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.telmerel.android.R
import com.telmerel.android.manager.SFTPUploadManager
import com.telmerel.android.manager.SFTPUploadState
import com.telmerel.android.util.AppImageLoader
import e4.n_2
import g3.u_2
import g4.k
import k8.s_2
import q2.a0_2
import q2.i6_2
import q2.na
import q2.oa_2
import q2.p2_2
import q2.q0_2
import q2.r0_2
import q2.r9_2
import q2.v8_2
import r1.m_2
import r1.q_2
import u2.n3_2
import u2.p_2
import u2.t_2

/**
 * Shows one of three states from uploadManager.uploadState: success, failure or live progress.
 * Leaving the screen always goes through onDismiss, and from the progress view it cancels the
 * upload first.
 */
fun SFTPUploadProgressScreen(
    uploadManager: SFTPUploadManager,
    onDismiss: () -> Unit,
    composer: p_2?,
    i: Int,
) {
    val t = composer as t_2
    t.c0(1012365413)
    // Bits for uploadManager: if bits 2 and 4 are clear in i, they are filled with 4 when the
    // check reports a change and 2 when not. Bit 8 picks t.f when clear and t.h when set.
    var dirty = if ((i and 6) == 0) {
        (if (if ((i and 8) == 0) t.f(uploadManager) else t.h(uploadManager)) 4 else 2) or i
    } else {
        i
    }
    // onDismiss gets the same treatment in bits 16 and 32. For example, i = 0 with both unchanged
    // gives dirty = 2 or 16 = 18.
    if ((i and 0x30) == 0) {
        dirty = dirty or (if (t.h(onDismiss)) 32 else 16)
    }
    // 18 and 0x13 is 18, so that case reaches the D()/U() path. Any reported change, or bit 1 set,
    // goes to the else branch.
    if ((dirty and 0x13) == 18 && t.D()) {
        t.U()
    } else {
        val state = u2.b_2.e(uploadManager.uploadState, t, 0)
        v8_2.a(
            androidx.compose.foundation.layout.c_2.d(u_2.Companion, 1.0f), null, (t.j(r0_2.a) as q0_2).n, 0L,
            0.0f, 0.0f, null,
            c3.u_2.f(
                -573070870,
                { content: p_2, changed: Int ->
                    SFTPUploadProgressContent(onDismiss, state, uploadManager, content, changed)
                },
                t,
            ),
            t, 12582918, 122,
        )
    }
    // The restart passes i with bit 1 set.
    val scope = t.t()
    if (scope != null) {
        // Re-runs this screen when the recompose scope is invalidated.
        scope.d = { restarted: p_2, _: Int ->
            SFTPUploadProgressScreen(uploadManager, onDismiss, restarted, u2.b_2.v(i or 1))
        }
    }
}

private fun SFTPUploadProgressContent(
    onDismiss: () -> Unit,
    state: n3_2,
    manager: SFTPUploadManager,
    composer: p_2,
    changed: Int,
) {
    if ((changed and 3) == 2) {
        val skipping = composer as t_2
        if (skipping.D()) {
            skipping.U()
            return
        }
    }
    val companion = u_2.Companion
    val fillModifier = androidx.compose.foundation.layout.c_2.d(companion, 1.0f)
    val padding = 24f
    val columnModifier = androidx.compose.foundation.layout.a_2.k(fillModifier, padding)
    val measurePolicy = q_2.a(r1.i_2.e, g3.c_2.o, composer, 54)
    val t = composer as t_2
    val keyHash = t.T.hashCode()
    val localMap = t.l()
    val materializedModifier = g3.a_2.c(columnModifier, composer)
    val nodeFactory = k.b
    t.e0()
    if (t.S) {
        t.k(nodeFactory)
    } else {
        t.o0()
    }
    val setMeasurePolicy = k.g
    u2.b_2.q(measurePolicy, setMeasurePolicy, composer)
    val setLocalMap = k.f
    u2.b_2.q(localMap, setLocalMap, composer)
    val setKeyHash = k.j
    if (t.S || t.O() != keyHash) {
        com.google.firebase.crashlytics.internal.model.a_2.v(keyHash, t, keyHash, setKeyHash)
    }
    val setModifier = k.d
    u2.b_2.q(materializedModifier, setModifier, composer)
    // Branch order matters. isComplete is checked before error, so a completed state that also
    // carries an error still shows success.
    if (uploadProgressState(state).isComplete) {
        t.a0(493033142)
        val icon = w7.r_2.y()
        val iconModifier = androidx.compose.foundation.layout.c_2.m(companion, 64f)
        p2_2.b(icon, null, iconModifier, (t.j(r0_2.a) as q0_2).a, composer, 432, 0)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 16f), composer)
        val title = w7.r_2.U(composer, R.string.upload_complete)
        val titleStyle = (t.j(oa_2.a) as na).e
        r9_2.b(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070)
        // totalFiles is the single format argument of upload_success_count.
        val formatArgs = arrayOf<Any>(uploadProgressState(state).totalFiles)
        r9_2.b(w7.r_2.T(R.string.upload_success_count, formatArgs, composer), null, 0L, 0L, null, 0L, null, 0L, 0,
            false, 0, 0, null, composer, 0, 0, 262142)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 32f), composer)
        q2.u_2.b(onDismiss, null, false, null, null, null, null, null,
            `ComposableSingletons$SFTPUploadProgressScreenKt`.INSTANCE.`getLambda_1$app_release`(), composer,
            805306368, 510)
        t.p(false)
    } else if (uploadProgressState(state).error != null) {
        t.a0(493754884)
        val icon = android.support.v4.media.session.c_2.C()
        val iconModifier = androidx.compose.foundation.layout.c_2.m(companion, 64f)
        p2_2.b(icon, null, iconModifier, (t.j(r0_2.a) as q0_2).w, composer, 432, 0)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 16f), composer)
        r9_2.b(w7.r_2.U(composer, R.string.transfer_failed), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
            (t.j(oa_2.a) as na).e, composer, 0, 0, 131070)
        // The !! depends on the error != null check in the condition just above.
        val error = uploadProgressState(state).error!!
        r9_2.b(error, null, (t.j(r0_2.a) as q0_2).w, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
            262138)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 32f), composer)
        q2.u_2.b(onDismiss, null, false, null, null, null, null, null,
            `ComposableSingletons$SFTPUploadProgressScreenKt`.INSTANCE.`getLambda_2$app_release`(), composer,
            805306368, 510)
        t.p(false)
    } else {
        t.a0(494489212)
        val title = w7.r_2.U(composer, R.string.uploading_to_sftp)
        val typography = oa_2.a
        r9_2.b(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (t.j(typography) as na).g, composer, 0, 0,
            131070)
        // padding (24) doubles as the gap under the title.
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, padding), composer)
        val currentFileUri: Uri? = uploadProgressState(state).currentFileUri
        t.a0(1262884211)
        // The thumbnail box appears only when a current file URI exists. The group opened just
        // before is closed after this if either way.
        if (currentFileUri != null) {
            val context = t.j(AndroidCompositionLocals_androidKt.b) as Context
            val imageLoader = AppImageLoader.get(context)
            // The box is 100 square with 16 of padding below it, ahead of the progress bar.
            val boxModifier = androidx.compose.foundation.layout.a_2.n(
                androidx.compose.foundation.layout.c_2.m(companion, 100f), 0.0f, 0.0f, 0.0f, 16f, 7)
            val background = (t.j(r0_2.a) as q0_2).r
            val cornerRadius = 12f
            val backgroundModifier = androidx.compose.foundation.a_2.b(boxModifier, background,
                z1.g_2.a(cornerRadius))
            val boxPolicy = m_2.d(g3.c_2.f, false)
            val boxKeyHash = t.T.hashCode()
            val boxLocalMap = t.l()
            val boxMaterializedModifier = g3.a_2.c(backgroundModifier, composer)
            t.e0()
            if (t.S) {
                t.k(nodeFactory)
            } else {
                t.o0()
            }
            u2.b_2.q(boxPolicy, setMeasurePolicy, composer)
            u2.b_2.q(boxLocalMap, setLocalMap, composer)
            if (t.S || t.O() != boxKeyHash) {
                com.google.firebase.crashlytics.internal.model.a_2.v(boxKeyHash, t, boxKeyHash, setKeyHash)
            }
            u2.b_2.q(boxMaterializedModifier, setModifier, composer)
            val imageModifier = a.a_2.g(androidx.compose.foundation.layout.c_2.d(companion, 1.0f),
                z1.g_2.a(cornerRadius))
            s_2.b(currentFileUri, "Thumbnail", imageLoader, imageModifier, null, null, null, n_2.b, 0.0f, null, 0,
                composer, 12582960, 0, 1904)
            t.p(true)
        }
        t.p(false)
        t.a0(1262922821)
        // The lambda is rebuilt only when state itself changes. It reads state when called, so the
        // bar follows progress without a rebuild.
        val stateChanged = t.f(state)
        var rememberedProgress = t.O()
        if (stateChanged || rememberedProgress == u2.o_2.b) {
            rememberedProgress = { uploadProgress(state) }
            t.l0(rememberedProgress)
        }
        val progress = rememberedProgress as () -> Float
        t.p(false)
        i6_2.b(progress, androidx.compose.foundation.layout.c_2.a, 0L, 0L, 0, 0.0f, null, composer, 48, 124)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 8f), composer)
        // The index is shown 1-based. currentFileIndex 0 with totalFiles 5 formats as 1 and 5.
        r9_2.b(w7.r_2.T(R.string.file_index_of_total,
            arrayOf<Any>(uploadProgressState(state).currentFileIndex + 1, uploadProgressState(state).totalFiles),
            composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        r9_2.b(uploadProgressState(state).currentFileName, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
            (t.j(typography) as na).l, composer, 0, 0, 131070)
        r1.c_2.a(androidx.compose.foundation.layout.c_2.g(companion, 32f), composer)
        t.a0(1262938819)
        // The handler is rebuilt when manager or onDismiss changes, so it never calls an outdated
        // one.
        val cancelChanged = t.h(manager) or t.f(onDismiss)
        var rememberedCancel = t.O()
        if (cancelChanged || rememberedCancel == u2.o_2.b) {
            rememberedCancel = { SFTPUploadProgressScreenKt_cancelUploadAndDismiss(manager, onDismiss) }
            t.l0(rememberedCancel)
        }
        val onCancel = rememberedCancel as () -> Unit
        t.p(false)
        // The handler is passed instead of onDismiss, so leaving from this view also cancels the
        // upload.
        q2.u_2.b(onCancel, null, false, null, a0_2.a((t.j(r0_2.a) as q0_2).w, 0L, composer, 14), null, null, null,
            `ComposableSingletons$SFTPUploadProgressScreenKt`.INSTANCE.`getLambda_3$app_release`(), composer,
            805306368, 494)
        t.p(false)
    }
    t.p(true)
}

/**
 * A value of another type in state throws ClassCastException here.
 */
private fun uploadProgressState(state: n3_2): SFTPUploadState = state.value as SFTPUploadState

/**
 * state.value is read on every call, not captured once.
 */
private fun uploadProgress(state: n3_2): Float = uploadProgressState(state).progress

private fun SFTPUploadProgressScreenKt_cancelUploadAndDismiss(
    manager: SFTPUploadManager,
    onDismiss: () -> Unit,
): Unit {
    // The cancel happens before dismissal, so the manager is told to stop before the screen goes.
    manager.cancelUpload()
    onDismiss()
    return Unit
}
