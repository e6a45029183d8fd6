package com.telmerel.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.telmerel.android.testing.ComposeHarness
import java.io.File
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the app as Android starts it, PhotoSyncApplication and then
 * MainActivity from the launcher intent, or from an ACTION_SEND of the file named by
 * -Dstart.file. It lets the app settle, writes target/start.png and prints the texts shown.
 * Left out of the test run (pom.xml); `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val file = System.getProperty("start.file")?.takeIf { it.isNotBlank() }
        val intent = if (file == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(file)))
        }.setClassName("com.syncdrop.android", MainActivity::class.java.name)
        // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())

        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val screen = ComposeHarness(activity)
        screen.settle(5000)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen (${root.width}x${root.height}) written to ${png.absolutePath}")
        println("Texts shown:")
        screen.texts().forEach { println("  $it") }
    }
}
