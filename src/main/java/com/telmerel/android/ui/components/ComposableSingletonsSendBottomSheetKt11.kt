/*
 * Holds a replaceable composable slot whose default shows the localized quality title for
 * transfers.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Suppress("ClassName")
internal object ComposableSingletonsSendBottomSheetKt11 {

    @JvmField
    var lambda1: @Composable () -> Unit = {
        Text(stringResource(R.string.quality_title_transfer))
    }
}
