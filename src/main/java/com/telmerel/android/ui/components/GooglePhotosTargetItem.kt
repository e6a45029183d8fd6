/*
 * Builds a composable lambda, run on an n_2 receiver, that shows a Google Photos TargetItem.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.Composable
import com.telmerel.android.R
import u1.n_2

internal fun googlePhotosTargetItem(
    onTargetSelected: (String) -> Unit
): @Composable n_2.() -> Unit = {
    TargetItem(
        name = "Google Photos", iconTint = n3.x_2.e, iconRes = R.drawable.ic_google_photos, onClick = { onClickGooglePhotos(onTargetSelected) })
}

/**
 * Clicks pass the callback the same literal that is used as the displayed name.
 */
private fun onClickGooglePhotos(onTargetSelected: (String) -> Unit) {
    onTargetSelected("Google Photos")
}
