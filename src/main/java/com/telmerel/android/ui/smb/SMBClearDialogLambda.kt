/*
 * Draws the cancel button of the clear-settings confirmation dialog. Clicking it sets
 * showClearDialog to false, which closes the dialog and leaves all saved settings as they were.
 */
package com.telmerel.android.ui.smb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import q2.Text
import q2.TextButton
import u2.Composer
import u2.MutableState

/** 設定クリア確認ダイアログのキャンセルボタン。 */
internal class SMBClearDialogLambda(
    private val showClearDialog: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // remember keeps one click lambda across recompositions.
        val onDismiss = remember { { showClearDialog.value = false } }
        TextButton(onClick = onDismiss) { Text("キャンセル") }
    }
}
