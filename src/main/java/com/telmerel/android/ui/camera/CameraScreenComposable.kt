/*
 * Runs a full-screen camera. CameraScreen hides the system bars while it is in composition and
 * passes the view model's navigation and toast flows to collectors. It hands CameraContent close
 * and settings callbacks that bring the bars back before navigating. CameraContent reads the view
 * model's uiState flow and turns the preview gestures, zoom slider, flash, mode, shutter and
 * camera-switch controls into view-model calls. The preview is bound only while the CAMERA
 * permission is held; until then a message takes its place. The PreviewView is kept in a
 * remembered holder so the tap handler can reach it.
 */
package com.telmerel.android.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.util.AppImageLoader

/**
 * Full-screen instant camera. System bars are hidden while it is shown and restored before leaving
 * (back, close, or the view model's SETTINGS event).
 */
@Composable
fun CameraScreen(
    onBack: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: CameraViewModel = viewModel()
) {
    val context = LocalContext.current
    // A safe cast: when the composition's context is not itself an Activity, activity is null and
    // every hide or show of the bars does nothing.
    val activity = context as? Activity
    // Both branches yield Unit, so the lambda fits a () -> Unit parameter. It runs before each
    // exit the screen starts itself, so the bars are already visible when the next screen draws.
    val restoreStatusBar = { activity?.let { showSystemBars(it) } ?: Unit }

    // Keyed on activity, so a new activity gets its bars hidden and the old one's are shown again.
    // onDispose shows the bars whichever way the screen leaves composition.
    DisposableEffect(activity) {
        activity?.let { hideSystemBars(it) }
        onDispose { activity?.let { showSystemBars(it) } }
    }
    // Keyed on viewModel, so collection restarts only when a different view model is passed, and
    // it is cancelled when the screen leaves composition. The collector gets the bar-restoring
    // lambda along with the navigation callback.
    LaunchedEffect(viewModel) {
        viewModel.navigationEvent.collect(NavigationEventCollector(restoreStatusBar, onNavigateToSettings))
    }
    // A separate effect because collect suspends until its flow ends. A second collect in the same
    // coroutine would not start before then.
    LaunchedEffect(viewModel) {
        viewModel.toastMessage.collect(ToastCollector(context))
    }

    // Both callbacks restore the bars before they navigate.
    CameraContent(
        viewModel = viewModel,
        onClose = { restoreStatusBar(); onBack() },
        onSettings = { restoreStatusBar(); onNavigateToSettings() }
    )
}

private fun hideSystemBars(activity: Activity) {
    // systemBars() covers both the status bar and the navigation bar.
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .hide(WindowInsetsCompat.Type.systemBars())
}

private fun showSystemBars(activity: Activity) {
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .show(WindowInsetsCompat.Type.systemBars())
}

/**
 * True only for PERMISSION_GRANTED; denied or never-asked both count as false.
 */
private fun hasPermission(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Draws the preview, the focus ring and both control bars over a black background, and opens the
 * transfer dialog on demand.
 */
@Composable
fun CameraContent(
    viewModel: CameraViewModel,
    onClose: () -> Unit,
    onSettings: () -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState by viewModel.uiState.collectAsState()
    // Read from the system once, at first composition. After that it changes only through the
    // launcher callback below.
    val hasCameraPermission = remember { mutableStateOf(hasPermission(context, Manifest.permission.CAMERA)) }
    var showTransferDialog by remember { mutableStateOf(false) }
    // Null until AndroidView's update first runs; TapFocusHandler reads the view from here.
    val previewViewRef: MutableState<PreviewView?> = remember { mutableStateOf(null) }
    val baseZoom = remember { mutableStateOf(1f) }
    // The pinch handler is created once under pointerInput(Unit), so it cannot see later uiState
    // values. Copying the current zoom into this state after every successful composition gives it
    // the latest ratio to scale from.
    SideEffect { baseZoom.value = uiState.currentZoomRatio }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results -> hasCameraPermission.value = results[Manifest.permission.CAMERA] == true }
    // Runs once each time the content enters composition. Audio is requested only together with a
    // missing camera permission; if the camera is already granted, nothing is asked here.
    LaunchedEffect(Unit) {
        if (!hasCameraPermission.value) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (hasCameraPermission.value) {
            // The factory creates the PreviewView once. update runs at least once after that,
            // publishing the view to previewViewRef and binding the camera use cases to the
            // lifecycle owner. Pinch and tap detection run in two separate pointerInput blocks,
            // each keyed on Unit.
            AndroidView(
                factory = { PreviewView(it) },
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit, PinchZoomHandler(viewModel, baseZoom))
                    .pointerInput(Unit, TapFocusHandler(previewViewRef, viewModel)),
                update = { view ->
                    previewViewRef.value = view
                    viewModel.bindCameraUseCases(lifecycleOwner, view)
                }
            )
            // A local copy allows the smart cast to non-null for the Canvas below.
            val focusPoint = uiState.focusPoint
            if (uiState.isFocusing && focusPoint != null) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // The focus point's coordinates are used directly as pixels in a Canvas that
                    // fills the same box as the preview. The ring is 36dp in radius with a 2dp
                    // stroke.
                    drawCircle(Color.White, radius = 36.dp.toPx(), center = Offset(focusPoint.x, focusPoint.y), style = Stroke(2.dp.toPx()))
                }
            }
        } else {
            // The top and bottom bars below are still drawn over this message, so their controls
            // stay active without a preview.
            Text(
                stringResource(R.string.camera_permission_required),
                color = Color.White,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // Top bar: close, torch, transfer status, settings
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp).align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onClose, content = `ComposableSingletons$CameraScreenKt`.`lambda-1`)
            IconButton(onClick = { viewModel.toggleFlash() }) {
                Icon(
                    if (uiState.isFlashOn) Icons.Filled.FlashOn else Icons.Filled.FlashOff,
                    contentDescription = stringResource(R.string.flash),
                    tint = Color.White
                )
            }
            // The status text appears only when there is at least one transfer item, and the badge
            // only when the pending count is above zero. Tapping the text opens the dialog.
            if (uiState.transferItems.isNotEmpty()) {
                BadgedBox(badge = {
                    if (uiState.pendingTransferCount > 0) Badge { Text("${uiState.pendingTransferCount}") }
                }) {
                    Text(
                        stringResource(R.string.transfer_status),
                        color = Color.White,
                        modifier = Modifier.clickable { showTransferDialog = true }
                    )
                }
            }
            IconButton(onClick = onSettings, content = `ComposableSingletons$CameraScreenKt`.`lambda-2`)
        }

        // Bottom: zoom, modes, thumbnail / shutter / switch
        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // String.format without a locale uses the default locale, so the decimal separator can
            // differ; a ratio of 1.5 shows as "1.5x" where the separator is a point.
            Text(String.format("%.1fx", uiState.currentZoomRatio), color = Color.White)
            Slider(
                value = uiState.currentZoomRatio,
                onValueChange = { viewModel.setZoom(it) },
                valueRange = uiState.minZoomRatio..uiState.maxZoomRatio.coerceAtLeast(uiState.minZoomRatio)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // The selected mode's label is drawn in the highlight color; the other stays
                // white.
                ModeText(stringResource(R.string.photo_mode), uiState.selectedMode == CameraMode.PHOTO) {
                    viewModel.setMode(CameraMode.PHOTO)
                }
                ModeText(stringResource(R.string.video_mode), uiState.selectedMode == CameraMode.VIDEO) {
                    viewModel.setMode(CameraMode.VIDEO)
                }
            }
            Spacer(Modifier.size(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 56dp box is always shown; the image appears only once lastCapturedThumb is
                // non-null and is cropped to fill the box.
                Box(modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(Color.DarkGray)) {
                    uiState.lastCapturedThumb?.let { uri ->
                        AsyncImage(
                            model = uri,
                            contentDescription = null,
                            imageLoader = AppImageLoader.get(context),
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
                // The shutter's look follows the mode and the recording flag, while the click goes
                // to the view model with the context.
                ShutterButton(uiState.selectedMode, uiState.isRecording) { viewModel.onShutterClick(context) }
                IconButton(onClick = { viewModel.switchCamera() }, content = `ComposableSingletons$CameraScreenKt`.`lambda-3`)
            }
        }
    }

    // Drawn outside the Box as its own dialog. It reads uiState.transferItems on each
    // recomposition, so the list updates while the dialog is open.
    if (showTransferDialog) {
        CameraTransferStatusDialog(uiState.transferItems) { showTransferDialog = false }
    }
}

/**
 * The fill is white in PHOTO mode whatever isRecording says. In VIDEO mode it is dimmed red while
 * recording and full red otherwise, and the inner shape becomes a rounded square while recording.
 * The white 4dp ring sits outside an 8dp gap, and because clickable comes after clip, the touch
 * ripple is clipped to the inner shape.
 */
@Composable
private fun ShutterButton(mode: CameraMode, isRecording: Boolean, onClick: () -> Unit) {
    val inner = when {
        mode == CameraMode.PHOTO -> Color.White
        isRecording -> Color.Red.copy(alpha = 0.6f)
        else -> Color.Red
    }
    Box(
        modifier = Modifier.size(72.dp).border(4.dp, Color.White, CircleShape).padding(8.dp)
            .clip(if (isRecording) RoundedCornerShape(8.dp) else CircleShape).background(inner)
            .clickable(onClick = onClick)
    )
}

/**
 * A text label that is clickable as a whole, in the highlight color when selected and white
 * otherwise.
 */
@Composable
private fun ModeText(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        color = if (selected) Color(0xFFFFC107) else Color.White,
        modifier = Modifier.clickable(onClick = onClick)
    )
}
