/*
 * Draws the confirm button of the rule-deletion prompt, styled with the theme's error color to
 * mark a destructive action.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager

@Composable
internal fun DeleteRuleConfirmButton(ruleManager: AutoTransferRuleManager, rule: MutableState<AutoTransferRule?>, showDeleteDialog: MutableState<Boolean>) {
    // Order matters: the stored rule is deleted through the manager first, then the in-memory rule
    // is cleared so the screen stops showing it, and finally the dialog flag is reset to close the
    // prompt.
    Button(
        onClick = { ruleManager.deleteRule(); rule.value = null; showDeleteDialog.value = false },
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        content = { Text(stringResource(R.string.delete)) }
    )
}
