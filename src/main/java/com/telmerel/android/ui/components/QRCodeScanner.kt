/*
 * Binds a CameraX preview and an image analyzer to the composition's lifecycle owner. Frames are
 * decoded by analyzeFrame on a private single-thread executor, and a found text is posted to the
 * main thread, where the hasScanned flag lets onCodeScanned fire only once. Disposing the effect
 * unbinds the camera and shuts the executor down.
 */
package com.telmerel.android.ui.components

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telmerel.android.util.Logger
import java.util.concurrent.Executors

/**
 * Camera preview that reads QR codes from the back camera's frames and hands the first text
 * found to [onCodeScanned], once.
 */
@Composable
fun QRCodeScanner(onCodeScanned: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Written only on the main thread. The analyzer reads a snapshot per frame, so a frame already
    // being decoded when the flag flips can still post a result, which the check on the main
    // thread drops.
    val hasScanned = remember { mutableStateOf(false) }
    val previewView = remember { PreviewView(context) }
    val executor = remember { Executors.newSingleThreadExecutor() }

    DisposableEffect(lifecycleOwner) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The provider becomes available asynchronously, and the listener runs on the main
        // executor, where CameraX binding has to happen.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                // KEEP_ONLY_LATEST drops frames that arrive while one is still being decoded, so
                // analysis does not fall behind the camera.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also { it.setAnalyzer(executor) { image -> analyzeFrame(image, hasScanned.value, onScanned = { text ->
                        ContextCompat.getMainExecutor(context).execute {
                            if (!hasScanned.value) {
                                hasScanned.value = true
                                onCodeScanned(text)
                            }
                        }
                    }) } }
                // Clears whatever the process-wide provider has bound before binding this preview
                // and analysis pair.
                provider.unbindAll()
                provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                Logger.e("QRCodeScanner", "Camera start failed: ${e.message}")
            }
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // get() is called only once the future has completed, so disposal does not block;
            // runCatching absorbs a future that failed.
            if (providerFuture.isDone) runCatching { providerFuture.get().unbindAll() }
            executor.shutdown()
        }
    }

    AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
}

/** Decodes the luminance plane of one frame; frames after a successful scan are only closed. */
private fun analyzeFrame(image: ImageProxy, hasScanned: Boolean, onScanned: (String) -> Unit) {
    image.use {
        // Returning inside use still closes the frame, which CameraX needs before it delivers the
        // next one.
        if (hasScanned) return
        val plane = it.planes[0]
        val bytes = ByteArray(plane.buffer.remaining()).also { b -> plane.buffer.get(b) }
        // rowStride is passed as the data width and the frame width as the crop, so row padding is
        // skipped: with width 640 and stride 704, each row reads 640 of its 704 bytes.
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
        try {
            onScanned(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        } catch (_: Exception) {
            // No code in this frame.
        }
    }
}
