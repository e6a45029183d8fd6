/*
 * Renders the browse control's icon slot as a small spinner or a folder icon, depending on a
 * boolean state shared with the connection actions.
 */
package com.telmerel.android.ui.smb

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen

class BrowseButtonLambda(
    private val isTesting: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading isTesting.value here makes Compose redraw this content whenever another caller
        // flips the flag.
        if (isTesting.value) {
            CircularProgressIndicator(
                modifier = Modifier.padding(20.dp),
                strokeWidth = 2.dp
            )
        } else {
            Icon(Icons.Default.FolderOpen, stringResource(R.string.browse))
        }
    }
}
