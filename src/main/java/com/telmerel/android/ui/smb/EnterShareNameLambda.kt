/*
 * Shows a snackbar that asks for a share name; showSnackbar suspends until the snackbar is
 * dismissed.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.telmerel.android.R

class EnterShareNameLambda(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(context.getString(R.string.enter_share_name))
    }
}
