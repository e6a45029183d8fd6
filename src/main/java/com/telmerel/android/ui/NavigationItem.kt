/*
 * Holds a title, route and icon vector for one navigation entry.
 */
package com.telmerel.android.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class NavigationItem(val title: String, val route: String, val icon: ImageVector)
