/*
 * Holds a replaceable row-scoped slot whose default shows the localized cancel label.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Suppress("ClassName")
internal object ComposableSingletonsSendBottomSheetKt10 {

    @JvmField
    var lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
