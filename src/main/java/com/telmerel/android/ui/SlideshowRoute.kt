/*
 * Shows the slideshow for the list the media view model currently holds, redrawing when that list
 * changes, and pops the back stack on back.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.telmerel.android.viewmodels.MediaViewModel
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class SlideshowRoute(
    private val mediaViewModel: MediaViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val list = mediaViewModel.slideshowMedia.collectAsState().value
        // The explicit () -> Unit type is needed because popBackStack returns Boolean, which would
        // otherwise become the lambda's type.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        SlideshowScreen(list, onBack = onBack)
    }
}
