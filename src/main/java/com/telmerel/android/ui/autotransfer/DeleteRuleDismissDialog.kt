/*
 * Draws the Cancel text button of the rule-deletion prompt, which only closes it by clearing
 * showDeleteDialog.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Composable
internal fun DeleteRuleDismissButton(showDeleteDialog: MutableState<Boolean>) {
    // Unlike DeleteRuleConfirmButton, this leaves the manager and the rule state unchanged, so
    // nothing is deleted.
    TextButton(
        onClick = { showDeleteDialog.value = false },
        content = { Text(stringResource(R.string.cancel)) }
    )
}
