/*
 * Suspends while a debug snackbar shows the inverse of the current premium flag's value.
 */
package com.telmerel.android.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

suspend fun showPremiumDebugSnackbar(
    snackbarHostState: SnackbarHostState,
    isPurchasedPremium: State<Boolean>
) {
    snackbarHostState.showSnackbar("Debug: Premium status set to ${!isPurchasedPremium.value}")
}
