package com.telmerel.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * TopAppBar is experimental in Material3, so this opt-in is needed to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewFeaturesScreen(onNavigateBack: () -> Unit) {
    // The content is an empty Box padded by innerPadding, so anything added inside stays clear of
    // the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "New Features") },
                // Navigation action
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The AutoMirrored arrow flips in right-to-left layouts; accessibility
                        // services read the description aloud.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        // Screen content
        Box(modifier = Modifier.padding(innerPadding))
    }
}
