/*
 * Routes a set of unrelated callbacks through one class, where a stored target object and an
 * integer kind pick the branch in the methods that switch on kind. execute runs database jobs on
 * an event store inside a transaction: clearing dropped-event records, reading client metrics,
 * purging old events, or listing transport contexts that still have events and asking for their
 * upload. apply and attachCompleter build camera capture steps as futures. They either wait for a
 * capture result with a timeout or hand a completer to an object that completes it now or later on
 * an executor. The remaining methods record a mapped value, push the newest camera image into a
 * ring buffer, create a network event listener, and build an SQLite open helper in the no-backup
 * directory. Callers must pair each kind with a target of the type that branch casts to.
 */
package app.tasks

import android.content.Context
import android.util.Base64

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.exoplayer.analytics.u_2

import audio.AudioSource

import builders.ObjectBundle
import builders.TransportBuilder

import cameraimpl.CaptureSubmitter
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageReaderProxy
import cameraimpl.MutableTagBundle
import cameraimpl.StreamUpdateSession

import capture.AePreCaptureStep
import capture.AePrecaptureTrigger
import capture.CameraControl
import capture.CompleterCallback
import capture.PostCaptureStep
import capture.RequestCompleteListener
import capture.ResultListener
import capture.ResultWaitStep
import capture.ZslControl

import checks.ResultChecker

import com.google.common.util.concurrent.ListenableFuture

import concurrency.FutureAdapters

import cursors.CursorHandler

import encoding.PriorityMapping

import executors.CameraExecutors

import functions.Mapper

import futures.AsyncFunction
import futures.FutureRunnable
import futures.ImmediateFuture

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import lambdas.FutureFunction

import metrics.ClientMetrics
import metrics.DropReason

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import persistence.SqliteEventStore

import processing.SettableSurface
import processing.SurfaceOutput

import scheduling.MetricsUploader

import sqliteframework.FrameworkOpenHelper

import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfiguration
import sqlitehelper.OpenHelperFactory

import state.ValueRecorder

import synchronization.CriticalSection

import transport.TransportContext

import video.StreamUpdateCallback

/**
 * Every branch casts target to the type it expects, so a kind paired with a target of another type
 * fails with ClassCastException at the cast. execute, apply and attachCompleter switch on kind and
 * send any unlisted value to their else branch. map, onImageAvailable and both create methods
 * never read kind.
 */
class TaskDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    CriticalSection, CallbackToFutureAdapter.Resolver<Any?>, AsyncFunction, Mapper, ImageAvailableListener,
    EventListener.Factory, OpenHelperFactory {

    /**
     * Takes kind first and target last, and drops the middle argument, so both constructors build
     * the same object.
     */
    constructor(kind: Int, ignored: Any?, target: Any?) : this(target, kind)

    override fun execute(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 reaches the store through the uploader's healthMetricsStore, while kinds
                // 1 and 2 receive the store itself as target.
                val eventStore = (target as MetricsUploader).healthMetricsStore as SqliteEventStore
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped-event rows and writing the upload time share one
                    // transaction. If either statement throws, setTransactionSuccessful is
                    // skipped, and endTransaction still runs in finally.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }

            1 -> {
                val eventStore = target as SqliteEventStore
                // The bundle and droppedCounts are handed to the cursor handler. The value this
                // branch returns is the handler's result cast to ClientMetrics, not the bundle.
                val builder = ObjectBundle()
                builder.first = null
                builder.second = ArrayList<Any?>()
                builder.third = null
                builder.fourth = ""
                val droppedCounts = HashMap<Any?, Any?>()
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = SqliteEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorHandler(eventStore, droppedCounts, builder, 7)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return metrics
            }

            2 -> {
                val eventStore = target as SqliteEventStore
                // Example: if the clock reads 10000 and cleanUpAge is 3000, cutoff is 7000, so a
                // row stamped 6999 is counted and deleted and a row stamped 7000 is kept.
                val cutoff = eventStore.clock.getTime() - eventStore.config.cleanUpAge
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // Each row holds one transport name with its count of rows older than
                        // cutoff. These counts are recorded as MESSAGE_TOO_OLD drops before the
                        // rows are deleted, inside the same transaction.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            eventStore.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Reuses args so the delete removes exactly the rows just counted. The number
                    // of deleted rows is the branch result, and it is 0 when nothing is old
                    // enough.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }

            else -> {
                // Any other kind expects an ObjectBundle whose second is the event store and whose
                // third is the TransportBuilder used for uploads.
                val bundle = target as ObjectBundle
                val database = (bundle.second as SqliteEventStore).getDatabase()
                database.beginTransaction()
                val contexts: ArrayList<Any?>
                try {
                    // The join keeps only contexts referenced by at least one event row, and
                    // distinct returns each such context once.
                    val cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    try {
                        contexts = ArrayList()
                        while (cursor.moveToNext()) {
                            val contextBuilder = TransportContext.builder()
                            contextBuilder.setBackendName(cursor.getString(1))
                            contextBuilder.priority = PriorityMapping.fromValue(cursor.getInt(2))
                            val extras = cursor.getString(3)
                            // Extras are stored as Base64 text and decoded with flag 0, which is
                            // Base64.DEFAULT. A null column leaves extras null instead of being
                            // decoded.
                            contextBuilder.extras = if (extras == null) null else Base64.decode(extras, 0)
                            contexts.add(contextBuilder.build())
                        }
                    } finally {
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Schedule an upload for every transport context that still has events
                val size = contexts.size
                var index = 0
                // Uploads start only after endTransaction has run, so the database transaction is
                // not held while upload is called.
                while (index < size) {
                    val item = contexts[index]
                    index++
                    val transportContext = item as TransportContext
                    (bundle.third as TransportBuilder).upload(transportContext, 1, false)
                }
                return null
            }
        }
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        when (kind) {
            // Kind 7 delegates to the wrapped function and returns its future unchanged.
            7 -> {
                val function = target as FutureFunction
                return function.invoke(input) as ListenableFuture<*>
            }

            else -> {
                val query = target as ResultWaitStep
                val future: ListenableFuture<*>
                // Only an input equal to true starts a wait. false, null or any other value yields
                // ImmediateFuture.NULL_FUTURE at once.
                if (java.lang.Boolean.TRUE == input) {
                    val timeoutNanos = query.timeoutNanos
                    val scheduler = query.scheduler
                    val cameraControl = query.cameraControl
                    val checker = ResultChecker(4)
                    // toMillis truncates, so 1,500,000,000 ns gives 1500 ms, while 999,999 ns
                    // gives 0.
                    val timeoutMs = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val listener = ResultListener(checker)
                    // The listener is registered with the camera control before its future is
                    // taken. The cleanup runnable is attached to that future on the camera
                    // control's executor, so it runs once the result future completes in any way,
                    // including failure or cancellation.
                    cameraControl.addCaptureResultListener(listener)
                    val cleanup = FutureRunnable(25, cameraControl, listener)
                    val executor = cameraControl.executor
                    val resultFuture = listener.future
                    resultFuture.addListener(cleanup, executor)
                    future = FutureAdapters.getFuture(u_2(resultFuture, scheduler, timeoutMs, 1))
                } else {
                    future = ImmediateFuture.NULL_FUTURE
                }
                return future
            }
        }
    }

    /**
     * Each branch stores or uses the completer and returns a label. CallbackToFutureAdapter uses
     * the returned object only to describe the future, so these strings carry no logic.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            4 -> {
                val surface = target as SettableSurface
                // Kinds 4, 5, 16 and the else branch only store the completer. Nothing in this
                // method completes it, so the future stays pending until the object holding it
                // does.
                surface.completer = completer
                return "SettableFuture hashCode: ${surface.hashCode()}"
            }

            5 -> {
                val output = target as SurfaceOutput
                output.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }

            9 -> {
                val session = target as StreamUpdateSession
                // The same hash code goes into the tag map and into the returned label, so both
                // identify this completer. For example, a hash of 255 gives a label ending in
                // [0xff].
                val tag = completer.hashCode()
                (session.sessionBuilder.tagBundle as MutableTagBundle).tagMap
                    .put("androidx.camera.video.VideoCapture.streamUpdate", tag)

                val cancelled = AtomicBoolean(false)
                val callback = StreamUpdateCallback(cancelled, completer, session)
                // The cancellation listener runs on the direct executor. It receives the shared
                // cancelled flag, the session and the callback, and it is registered before the
                // callback is added to the session builder.
                completer.addCancellationListener(
                    androidx.media3.common.util.c_2(cancelled, session, callback, 14),
                    CameraExecutors.directExecutor()
                )
                session.sessionBuilder.addCameraCaptureCallback(callback)
                return String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }

            10 -> {
                val executor = target as CameraControl
                // Kinds 10, 17 and 20 post a FutureRunnable carrying the completer to an executor
                // and return before it runs, so the future completes later on that executor.
                executor.executor.execute(FutureRunnable(executor, completer, 19))

                return "updateSessionConfigAsync"
            }

            12 -> {
                val preCaptureAction = target as AePreCaptureStep
                preCaptureAction.cameraControl.focusMeteringControl.triggerAePrecapture(completer)
                // The flag is set as soon as triggerAePrecapture returns, without waiting for the
                // completer to be completed.
                preCaptureAction.pipeline.isAePrecaptureTriggered = true
                return "AePreCapture"
            }

            13 -> {
                val captureCallAction = target as PostCaptureStep
                captureCallAction.cameraControl.captureControl.finishCapture()
                // Kind 13 completes the future synchronously, so it is already done when
                // attachCompleter returns. If finishCapture throws, set is never reached.
                completer.set(null)
                return "invokePostCaptureFuture"
            }

            14 -> {
                val action = target as CaptureSubmitter
                // The completer is wrapped in CompleterCallback before submit, so completion
                // depends on that callback being invoked.
                action.submit(CompleterCallback(completer, 0))
                return "submitStillCapture"
            }

            16 -> {
                val action = target as ResultListener
                action.completer = completer
                return "waitFor3AResult"
            }

            17 -> {
                val action = target as AePrecaptureTrigger
                action.executor.execute(FutureRunnable(action, completer, 26))
                return "triggerAePrecapture"
            }

            20 -> {
                val action = target as AudioSource
                action.executor.execute(FutureRunnable(action, completer, 29))
                return "AudioSource-release"
            }

            else -> {
                val listener = target as RequestCompleteListener
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
        }
    }

    override fun map(input: Any?): Any? {
        (target as ValueRecorder).lastValue.set(input)
        return input
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        val zslControl = target as ZslControl
        try {
            // A null from acquireLatestImage leaves the ring buffer untouched.
            reader.acquireLatestImage()?.let {
                zslControl.imageRingBuffer.enqueue(it)
            }
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught, so the callback returns normally and the frame
            // is skipped. Its message is passed on with the tag ZslControlImpl, and other
            // exceptions propagate.
            android.support.v4.media.session.c_2.u(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = ${e.message}"
            )
        }
    }

    override fun create(call: Call): EventListener {
        // Passes target, cast to EventListener, together with the call to Util.a. kind is not
        // used.
        return Util.a(target as EventListener, call)
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        // The Context comes from target, not from the incoming configuration, which supplies only
        // name and callback.
        val context = target as Context
        val name = configuration.name
        val callback = configuration.callback
        // Both checks throw IllegalArgumentException, so a missing callback or a null or
        // zero-length name rejects the configuration before any helper is built.
        require(callback != null) { "Must set a callback to create the configuration." }
        require(!name.isNullOrEmpty()) {
            "Must set a non-null database name to a configuration that uses the no backup directory."
        }
        // Rebuild the configuration so the database lives in the no-backup directory
        val noBackupConfiguration = OpenHelperConfiguration(context, name, callback, true, true)
        // The rebuilt configuration passes true for its last two constructor arguments. Its
        // context, name, callback and two flags are then handed field by field to
        // FrameworkOpenHelper.
        return FrameworkOpenHelper(
            noBackupConfiguration.context,
            noBackupConfiguration.name,
            noBackupConfiguration.callback,
            noBackupConfiguration.useNoBackupDirectory,
            noBackupConfiguration.allowDataLossOnRecovery
        )
    }
}
