/*
 * Adapts one object to many callback interfaces used for media playback, track selection, camera
 * image handling, futures, task continuations, billing and telemetry upload. Each method casts the
 * stored target to the type that callback needs and forwards the call to it. Where several
 * callbacks share one interface method, kind chooses between them. Methods that never read kind
 * always take the same path. Nothing is kept besides target and kind, so a kind paired with the
 * wrong target type fails with a ClassCastException at the cast.
 */
package app.telemetry

import a4.h0_2

import a9.f_2

import android.os.SystemClock
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.n_2
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor

import b0.b0_2
import b0.l1_2
import b0.u0_2

import c0.p_2

import c1.y_2

import c9.w_2

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.telmerel.android.MainActivity
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.ui.components.QRCodeScannerListener

import d0.c1_2
import d0.d1_2

import e3.q_2

import e8.t_2

import g0.h_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kc.k0_2
import kc.x1_2

import q9.g_2

import s9.r0_2

import u2.i1_2

// kind selects which callback this instance stands for
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) : ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>, DefaultTrackSelector.TrackInfo.Factory<Nothing>, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, g_2, Consumer<Any?>, b0_2, c1_2, h0.a_2, CallbackToFutureAdapter.Resolver<Any?>, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, f_2, OnCompleteListener<Any?>, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener, g.c_2 {

    /**
     * Runs once for each listener when used as a ListenerSet event; kind 1 treats target as
     * Tracks, and any other kind treats it as MediaMetadata.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> {
        return SimpleBasePlayer.d(target as Tracks, listener as Player.Listener)
    }
            else -> {
        return SimpleBasePlayer.F(target as MediaMetadata, listener as Player.Listener)
    }
        }
    }

    /**
     * Kind 8 hands the cues back to the SubtitleExtractor target; any other kind passes them to
     * the r0_2 target's a method.
     */
    override fun accept(value: Any?) {
        when (kind) {
            8 -> {
        return SubtitleExtractor.a(target as SubtitleExtractor, value as CuesWithTiming)
    }
            else -> {
        return (target as r0_2).a(value as CuesWithTiming)
    }
        }
    }

    /**
     * Ignores input entirely; the future always comes from the owner's d field, so each call asks
     * it for a fresh future.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val owner = target as c1.d_2
        return owner.d.g()
    }

    /**
     * Kind 7 lets the FragmentedMp4Extractor target rewrite the parsed Track; every other kind
     * treats input as a SessionEvent for the EventGDTLogger target.
     */
    fun transform(input: Any?): Any? {
        return when (kind) {
            7 -> (target as FragmentedMp4Extractor).modifyTrack(input as Track)
            else -> return EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent)
        }
    }

    /**
     * Kind 11 counts the arrival and then hands the reader on; any other kind pulls the latest
     * image for the c0.l_2 pipeline or fails its pending request.
     */
    override fun a(imageReader: d1_2) {
        when (kind) {
            11 -> {
        val reader = target as b0.c1_2
        // The count is changed only while holding lock c, so anything else reading v under that
        // lock sees every arrival.
        synchronized(reader.c) {
            reader.v++
        }
        reader.g(imageReader)
    }
            else -> {
        val capturePipeline = target as c0.l_2
        try {
            // A null image is not an exception here; it takes the same failure path as an
            // IllegalStateException, just without a cause.
            val image = imageReader.c()
            if (image != null) {
                capturePipeline.v(image)
            } else {
                // A failure is reported only if a request is pending; with no request the missing
                // image is dropped silently.
                val request = capturePipeline.v as p_2?
                if (request != null) {
                    val requestId = request.a
                    val failure = u0_2("Failed to acquire latest image", null)
                    f0.p_2.m()
                    // Re-reads v and compares request ids, so the failure reaches only the request
                    // that was pending at the start; if another request replaced it, nothing is
                    // reported.
                    val current = capturePipeline.v as p_2?
                    if (current != null && current.a == requestId) {
                        val callback = current.g
                        val counter = callback.a
                        f0.p_2.m()
                        // Callbacks whose g flag is set are skipped, so a failure is not delivered
                        // to the same callback twice.
                        if (!callback.g) {
                            f0.p_2.m()
                            val remaining = counter.a
                            // counter.a acts as a budget: with 2 left it drops to 1 and earlyPop
                            // is true; with 0 left it stays 0 and the failure is posted to
                            // counter's executor instead.
                            val earlyPop = if (remaining > 0) {
                                counter.a = remaining - 1
                                true
                            } else {
                                false
                            }
                            if (!earlyPop) {
                                f0.p_2.m()
                                counter.b.execute(n_2(16, counter, failure))
                            }
                            // Order matters: a() runs first, then the failure goes to e, and only
                            // if a budget slot was taken is the counter passed to b.d.
                            callback.a()
                            callback.e.d(failure)
                            if (earlyPop) {
                                callback.b.d(counter)
                            }
                        }
                    }
                }
            }
        } catch (illegalStateException: IllegalStateException) {
            // Repeats the null-image failure steps, but keeps the caught exception as the
            // failure's cause.
            val request = capturePipeline.v as p_2?
            if (request != null) {
                val requestId = request.a
                val failure = u0_2("Failed to acquire latest image", illegalStateException)
                f0.p_2.m()
                val current = capturePipeline.v as p_2?
                if (current != null && current.a == requestId) {
                    val callback = current.g
                    val counter = callback.a
                    f0.p_2.m()
                    if (!callback.g) {
                        f0.p_2.m()
                        val remaining = counter.a
                        val earlyPop = if (remaining > 0) {
                            counter.a = remaining - 1
                            true
                        } else {
                            false
                        }
                        if (!earlyPop) {
                            f0.p_2.m()
                            counter.b.execute(n_2(16, counter, failure))
                        }
                        callback.a()
                        callback.e.d(failure)
                        if (earlyPop) {
                            callback.b.d(counter)
                        }
                    }
                }
            }
        }
    }
        }
    }

    /**
     * Forwards the image unchanged to the QR scanner listener held as target.
     */
    override fun b(image: l1_2) {
        return (target as QRCodeScannerListener).b(image)
    }

    // Posts the gzipped request body and maps failures to 400/500 responses
    @Throws(IOException::class)
    fun sendRequest(request: t_2): b9.b_2 {
        val backend = target as b9.c_2
        val url = request.q as URL
        val requestTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend's g field.
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.g)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed here; 301, 302 and 307 are returned with their Location URL
        // so the caller chooses whether to retry there.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is added only when the request carries a non-null key.
        val apiKey = request.w as String?
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The backend's encoder writes the body through gzip, and the nested use blocks close
            // the gzip stream so its trailer is written before the response code is read.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.a.encode(request.v as c9.n_2, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (connectException: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException, so they
            // must be caught first to map to 500 rather than 400.
            e8.f_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", connectException)
            return b9.b_2(500, null, 0L)
        } catch (unknownHostException: UnknownHostException) {
            e8.f_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", unknownHostException)
            return b9.b_2(500, null, 0L)
        } catch (encodingException: EncodingException) {
            e8.f_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", encodingException)
            return b9.b_2(400, null, 0L)
        } catch (iOException: IOException) {
            e8.f_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", iOException)
            return b9.b_2(400, null, 0L)
        }
        // Reading the response code makes the connection finish sending the request and wait for
        // the status line.
        val responseCode = httpURLConnection.getResponseCode()
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        e8.f_2.i(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        e8.f_2.i(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // For example, a 307 reply with a Location header returns (307, that URL, 0); a missing
        // Location makes the URL constructor throw.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return b9.b_2(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 status, such as 404, returns (404, null, 0) without reading the body.
        if (responseCode != 200) {
            return b9.b_2(responseCode, null, 0L)
        }
        // The body is decompressed only when the response says gzip; the parsed value's a field
        // becomes the third result value.
        return httpURLConnection.getInputStream().use { inputStream ->
            val stream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use { body ->
                val nextRequestMillis = w_2.a(BufferedReader(InputStreamReader(body))).a
                b9.b_2(responseCode, null, nextRequestMillis)
            }
        }
    }

    /**
     * Dispatches the iteration-finished event, with the accumulated flags, to the SimpleBasePlayer
     * target.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        return SimpleBasePlayer.s(target as SimpleBasePlayer, listener as Player.Listener, flags)
    }

    /**
     * Builds the track info list for one renderer from the Parameters target; the result is only
     * cast to match the Nothing-typed factory.
     */
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<Nothing> {
        return DefaultTrackSelector.a(target as DefaultTrackSelector.Parameters, rendererIndex, trackGroup, formatSupport) as List<Nothing>
    }

    /**
     * Lets a RandomTrackSelection factory stand in wherever adaptive selections are created.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    /**
     * The binary-search seeker compares sample numbers rather than microseconds, so each probed
     * time is turned into a FLAC sample number.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    // Removes the observer from the shared observer list under its lock
    fun unregister() {
        // Reassigns q_2.h while holding lock q_2.c, so concurrent register or unregister calls on
        // the same lock cannot lose an update.
        val observer = target as Function2<*, *, *>
        synchronized(q_2.c) {
            q_2.h = q_2.h - observer
        }
    }

    /**
     * Kind 17 feeds the provider to the native-component proxy; any other kind hands it to the
     * remote-config proxy with the listener target.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            17 -> {
        return CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }
            else -> {
        return RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
    }
        }
    }

    /**
     * The purchase that was acknowledged travels as target, so the result can be matched to it.
     */
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        return BillingManager.onAcknowledgePurchaseResult(target as Purchase, result)
    }

    /**
     * The handler is read from the held value at delivery time, so replacing that value changes
     * which function receives the result.
     */
    override fun onActivityResult(result: Any?) {
        return ((target as i1_2<*>)
            .getValue() as Function1<Any?, Any?>)
            .invoke(result)
    }

    /**
     * Routes the finished token task back to the MainActivity target.
     */
    override fun onComplete(task: Task<Any?>) {
        return MainActivity.onFcmTokenComplete(target as MainActivity, task)
    }

    /**
     * The target string comes back with the response, so results can be told apart when several
     * queries run at once.
     */
    override fun onProductDetailsResponse(result: BillingResult, productDetailsList: List<ProductDetails>) {
        return BillingManager.onProductDetailsResult(target as String, result, productDetailsList)
    }

    /**
     * The returned string serves only as the future's debug label; completion happens later
     * through the stored or passed completer.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            15 -> {
        (target as y_2).k.set(completer)
        return "textureViewImpl_waitForNextFrame"
    }
            16 -> {
        // Kind 16 registers a completion handler on the deferred, and that handler carries the
        // completer so the future follows the deferred's outcome.
        val deferred: x1_2 = target as k0_2
        deferred.l(h0_2(3, completer, deferred))
        return "Deferred.asListenableFuture"
    }
            else -> {
        val request = target as j2.l_2
        // Other kinds run the fetch on h_2.C()'s executor; the label adds the current uptime so
        // separate fetches of one request can be told apart.
        h_2.C().execute(n_2(27, request, completer))
        return "$request [fetch@${SystemClock.uptimeMillis()}]"
    }
        }
    }

    /**
     * Kinds 19, 20 and 21 each go to their own continuation; any other kind treats target as a
     * SuccessContinuation run through the worker.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            19 -> {
        return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
    }
            20 -> {
        return Utils.a(target as CountDownLatch, task)
    }
            21 -> {
        return CrashlyticsWorker.d(target as Runnable, task)
    }
            else -> return CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
        }
    }
}
