package com.telmerel.android.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmerel.android.R
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.viewmodels.AlbumViewModel
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import kotlinx.coroutines.launch

private fun hasMediaPermission(context: Context): Boolean {
    val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    } else listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    return perms.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * The Photos tab: the album grid of the chosen album, with the album list in a drawer. Without
 * media access it asks the user to open the app settings, and checks again on resume.
 */
@Composable
fun PhotosTab(
    nsdHelper: NsdHelper,
    directConnectService: DirectConnectService,
    wifiDirectHelper: WiFiDirectHelper,
    fileReceiverHelper: FileReceiverHelper,
    fileTransferViewModel: FileTransferViewModel,
    networkStorageViewModel: NetworkStorageViewModel,
    mediaViewModel: MediaViewModel,
    fileReceiverViewModel: FileReceiverViewModel,
    onNavigateToCamera: () -> Unit,
    onNavigateToRecentReceived: () -> Unit,
    navController: NavHostController,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val albumViewModel: AlbumViewModel = viewModel()
    val albumId = remember { mutableStateOf("ID_ALL_MEDIA") }
    val hasPermission = remember { mutableStateOf(hasMediaPermission(context)) }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) hasPermission.value = hasMediaPermission(context)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    if (!hasPermission.value) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.permission_photo_access_desc))
            Button(onClick = {
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            }, content = PhotosTabComposableSingletons.lambda_1)
        }
        return
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                AlbumListScreen(albumViewModel, albumId.value) { album ->
                    albumId.value = album.id
                    scope.launch { drawerState.close() }
                }
            }
        },
    ) {
        AlbumGridScreen(
            albumId = albumId.value,
            mediaViewModel = mediaViewModel,
            networkStorageViewModel = networkStorageViewModel,
            directConnectService = directConnectService,
            onBackClick = { scope.launch { drawerState.open() } },
            onCameraClick = onNavigateToCamera,
            onRecentReceivedClick = onNavigateToRecentReceived,
            onSlideshow = { navController.navigate("slideshow") },
            wifiDirectHelper = wifiDirectHelper,
            fileReceiverHelper = fileReceiverHelper,
            onSendTarget = { _, info, uris ->
                if (info != null) fileTransferViewModel.startUpload(uris, info)
            },
        )
    }
}
