package com.telmerel.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.viewmodels.FileReceiverViewModel
import kotlinx.coroutines.launch

/**
 * Lists the items received lately, newest first; a tap opens one with the system's viewer and
 * Clear empties the list (the files stay where they were saved).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecentReceivedScreen(
    recentReceivedManager: RecentReceivedManager,
    fileReceiverViewModel: FileReceiverViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val items by recentReceivedManager.recentItems.collectAsState(initial = emptyList())

    Scaffold(
        topBar = {
            TopAppBar(
                title = RecentReceivedScreenSingletons.lambda1,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = RecentReceivedScreenSingletons.lambda2) },
                actions = {
                    TextButton(onClick = { scope.launch { recentReceivedManager.clearAll() } }, content = RecentReceivedScreenSingletons.lambda3)
                }
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            items(items, key = { it.pathOrUri }) { item ->
                ListItem(
                    modifier = Modifier.clickable { fileReceiverViewModel.openFile(context, item.pathOrUri, item.fileName) },
                    leadingContent = {
                        if (item.isVideo || !isImageName(item.fileName)) {
                            RecentReceivedScreenSingletons.lambda4()
                        } else {
                            AsyncImage(model = item.pathOrUri, contentDescription = item.fileName, modifier = Modifier.size(48.dp), contentScale = ContentScale.Crop)
                        }
                    },
                    headlineContent = { Text(item.fileName) },
                    supportingContent = {
                        Text(java.text.DateFormat.getDateTimeInstance().format(java.util.Date(item.timestamp)))
                    }
                )
            }
        }
    }
}

private fun isImageName(name: String): Boolean =
    name.substringAfterLast('.', "").lowercase() in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
