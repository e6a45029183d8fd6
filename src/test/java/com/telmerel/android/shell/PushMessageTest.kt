/*
 * Checks under Robolectric how the Firebase messaging service turns incoming push messages into
 * notifications. Each message is built by hand and passed straight to onMessageReceived on a
 * service that Robolectric set up. The notifications it posted are then read back from the shadow
 * NotificationManager. A data-only message must post nothing. A message with a title and body must
 * post one notification on the urgent channel whose tap intent opens MainActivity.
 */
package com.telmerel.android.shell

import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.telmerel.android.MainActivity
import com.telmerel.android.network.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    /**
     * Builds a RemoteMessage straight from a Bundle of string pairs, so no Firebase backend is
     * involved. A later pair with the same key overwrites an earlier one.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun notificationMessageBecomesAnUrgentNotificationThatOpensTheApp() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

        // A data-only message shows nothing.
        service.onMessageReceived(message("from" to "sender", "key" to "value"))
        assertEquals(0, shadowOf(manager).allNotifications.size)

        service.onMessageReceived(
            message("from" to "sender", "gcm.n.e" to "1", "gcm.n.title" to "New photos", "gcm.n.body" to "3 photos are waiting")
        )
        // single() fails on zero or several notifications, so this also proves the data-only
        // message posted none.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("urgent_channel_v2", posted.channelId)
        assertEquals("New photos", shadowOf(posted).contentTitle)
        assertEquals("3 photos are waiting", shadowOf(posted).contentText)
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
    }
}
