/*
 * Tests connectivity for the rule held in Compose state by passing it to checkConnection with the
 * NSD helper.
 */
package com.telmerel.android.ui.autotransfer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.transfer.NsdHelper

internal suspend fun checkRuleConnection(context: Context, nsdHelper: NsdHelper, rule: MutableState<AutoTransferRule?>): Boolean {
    // Requires a loaded rule: a null rule.value throws NullPointerException here.
    val currentRule = rule.value!!
    return checkConnection(context, currentRule, nsdHelper)
}
