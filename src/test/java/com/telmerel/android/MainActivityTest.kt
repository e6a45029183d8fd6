/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController, then
 * read global flags and the FileTransferViewModel taken from the activity's ViewModelProvider. One
 * test checks that a plain launch reaches RESUMED with premium, trial and access all off. The
 * other delivers share intents, first at creation and then through newIntent, and checks the
 * pending URI list after each.
 */
package com.telmerel.android

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.trial.TrialManager
import com.telmerel.android.viewmodels.FileTransferViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * An explicit MAIN/LAUNCHER intent naming MainActivity, like the one a launcher would send.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.syncdrop.android", MainActivity::class.java.name)

    /**
     * The provider is scoped to the activity's ViewModelStore, so repeated calls in one test
     * return the same view model instance.
     */
    private fun pending(activity: MainActivity): List<Uri> =
        ViewModelProvider(activity)[FileTransferViewModel::class.java].pendingSharedFiles.value

    @Test
    fun startsAndResumesWithoutPremiumForUnpaidUser() {
        // setup() runs the activity through create, start, resume and becoming visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup()
        // Runs any work posted to the main looper, so the asserts see state set after startup.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        assertFalse(BillingManager.isPremium.value)
        assertFalse(TrialManager.isTrialActive.value)
        // All three checks read global objects rather than the activity.
        assertFalse(AppAccessManager.hasAccessNow())
    }

    @Test
    fun shareIntentsHandTheirUrisToTheViewModel() {
        val photo = Uri.parse("content://media/external/images/media/1")
        val video = Uri.parse("content://media/external/video/media/2")
        val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, photo)
            .setClassName("com.syncdrop.android", MainActivity::class.java.name)
        // The ACTION_SEND intent is the creating intent, so the single shared stream must be in
        // the list right after setup.
        val controller = Robolectric.buildActivity(MainActivity::class.java, send).setup()
        val activity = controller.get()
        assertEquals(listOf(photo), pending(activity))

        val multiple = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(photo, video))
        // newIntent delivers the second intent to the running activity. The expected list is
        // replaced, not extended: [photo, video], in extra order, with no duplicate photo.
        controller.newIntent(multiple)
        assertEquals(listOf(photo, video), pending(activity))

        // A text share carries no stream: the earlier list stays.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi"))
        assertEquals(listOf(photo, video), pending(activity))
    }
}
