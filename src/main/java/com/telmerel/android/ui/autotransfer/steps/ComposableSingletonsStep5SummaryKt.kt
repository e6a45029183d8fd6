/*
 * Keeps the summary step's rule-name label as a lambda held once in an object, with the text read
 * from string resources when composed.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import q2.Text
import w7.stringResource

internal object `ComposableSingletons$Step5SummaryKt` {
    internal val `lambda-1`: @Composable (() -> Unit) = {
        Text(stringResource(R.string.summary_rule_name_label))
    }
}
