/*
 * Starts MainActivity with an ACTION_SEND intent that carries one image URI, and checks that the
 * screen it settles on offers the send sheet. WorkManager is initialized by hand and the
 * onboarding flag is stored first, because the activity is launched without the app's startup
 * work.
 */
package com.telmerel.android.shell

import android.content.Intent
import android.net.Uri
import androidx.work.Configuration
import androidx.work.WorkManager
import com.telmerel.android.MainActivity
import com.telmerel.android.testing.ComposeHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** In a class of its own: a JVM per class keeps the UI dispatcher of the onboarding test's app out. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {

    @Test
    fun aShareIntentOpensTheSendSheet() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        // commit() writes synchronously, so the flag is already stored when the activity starts
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_onboarding", true).commit()
        val send = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"))
            .setClassName("com.syncdrop.android", MainActivity::class.java.name)
        val screen = ComposeHarness(Robolectric.buildActivity(MainActivity::class.java, send).setup().get())
        // Two seconds of virtual time let the activity's startup work and the sheet's composition
        // run before any texts are read.
        screen.settle(2000)
        assertTrue(screen.texts().toString(), screen.has("Send to") && screen.has("Phone or Tablet"))
    }
}
