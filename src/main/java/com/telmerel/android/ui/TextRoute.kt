/*
 * Connects the text destination to TextScreen, passing through the message view model and NSD
 * helper supplied at construction; it handles no navigation itself.
 */
package com.telmerel.android.ui

import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.viewmodels.MessageViewModel
import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry

class TextRoute(
    private val messageViewModel: MessageViewModel,
    private val nsdHelper: NsdHelper
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        TextScreen(messageViewModel, nsdHelper)
    }
}
