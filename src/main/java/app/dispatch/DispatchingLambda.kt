/*
 * Packs the bodies of many small callbacks into one class, where the constructor's kind number
 * picks which branch runs and the two captured values supply its inputs. Each implemented
 * interface method switches on kind, casts first and second to the types that branch expects, and
 * forwards them with the call's own argument. Branches cover event-store SQL work, analytics
 * listener dispatch, track-info creation, camera capture futures, renderer format updates and
 * completer-driven setup tasks. A kind that no branch names falls to the method's else branch, so
 * an instance must be built with a kind its target interface knows, or the casts there fail at run
 * time.
 */
package app.dispatch

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.view.Surface
import androidx.concurrent.futures.k
import androidx.concurrent.futures.l_2
import androidx.concurrent.futures.n_2
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.analytics.u_2
import androidx.media3.exoplayer.analytics.v_2
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import callbacks.ArgumentLambda
import camera2.CaptureSessionHandle
import camera2.FlashController
import capture.ImagePipelineHolder
import com.google.common.util.concurrent.c0_2
import concurrent.FutureAdapter
import core.CameraX
import core.CameraXInitTask
import core.ProcessingSurface
import core.SurfaceRequest
import core.TransformationInfo
import core.TransformationInfoListener
import core.UseCaseTarget
import events.Priority
import executors.CameraExecutors
import futures.AsyncTransform
import futures.FutureChain
import futures.FutureUtils
import futures.ImmediateFuture
import impl.CameraTarget
import impl.CameraTargetConsumer
import impl.CaptureConfig
import impl.CaptureNode
import impl.CaptureRequestSource
import impl.ReleasableResource
import lifecycle.CameraProvider
import metrics.DropReason
import output.OutputTarget
import persistence.DatabaseFunction
import persistence.EventRepository
import persistence.EventStore
import persistence.MetadataEntry
import persistence.MetricsRecorder
import persistence.PersistedEvent
import processing.ProcessingNode
import rendering.InputFormat
import rendering.RenderChecks
import synchronization.CriticalWork
import tasks.TaskLambda
import transport.TransportContext
import upload.EventUploader
import util.CompletionLambda
import view.CaptureHelper
import view.CaptureResultCallback
import view.CompleterCallback
import view.TextureViewImplementation
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Carries the bodies of several small callbacks in one class; [kind] selects which body runs,
 * [first] and [second] are its captured values.
 */
@Suppress("UNCHECKED_CAST")
class DispatchingLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    l_2,
    CameraTargetConsumer,
    CriticalWork,
    DatabaseFunction,
    TransformationInfoListener,
    AsyncTransform {

    /**
     * Builds a kind-18 instance whose first is the capture request source and second the callback
     * list, the pair that the kind-18 branch of p reads.
     */
    constructor(helper: CaptureHelper?, source: CaptureRequestSource?, callbacks: ArrayList<*>?) :
        this(18, source, callbacks)

    /**
     * The kind is fixed at construction, so one instance always runs the same branch against
     * whichever database it is handed.
     */
    override fun applyTo(input: Any?): Any? {
        when (kind) {
            // Runs the captured statement, then reports and removes every event with 16 or more
            // attempts; counting must come before the DELETE or the drop counts would be lost.
            22 -> {
                val store = first as EventStore
                val statement = second as String
                val database = input as SQLiteDatabase
                database.compileStatement(statement).execute()
                // Grouping by transport_name gives one row per transport, e.g. five stale rows for
                // "a" and two for "b" become two rows, recorded as drops of 5 and 2.
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDroppedEvents(count.toLong(), DropReason.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    // Closing in finally frees the cursor even if recording a drop throws.
                    cursor.close()
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            else -> {
                // Loads up to loadBatchSize events, preferring the context's own priority, and
                // then attaches each event's metadata rows.
                val store = first as EventStore
                val context = second as TransportContext
                val database = input as SQLiteDatabase
                val config = store.config
                val list = store.loadEvents(database, context, config.loadBatchSize)
                // Fill the remaining batch with events of the other priorities.
                for (priority in Priority.values()) {
                    if (priority != context.priority) {
                        // With a batch size of 200 and 150 events already loaded, the next
                        // priority is asked for only 50, and the loop stops once the batch is
                        // full.
                        val remaining = config.loadBatchSize - list.size
                        if (remaining <= 0) {
                            break
                        }
                        list.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
                    }
                }
                val map = HashMap<Long, MutableSet<MetadataEntry>>()
                // Builds a selection such as "event_id IN (3,7,9)" from the loaded ids, with
                // commas only between entries.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until list.size) {
                    builder.append((list[i] as PersistedEvent).id)
                    if (i < list.size - 1) {
                        builder.append(',')
                    }
                }
                val selection = builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    selection.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Groups metadata rows by event id, creating each set on first sight, so
                        // one query serves the whole batch.
                        var set = map[eventId]
                        if (set == null) {
                            set = HashSet()
                            map[eventId] = set
                        }
                        set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Rebuild each event that has metadata with its entries attached.
                val iterator = list.listIterator()
                // The list iterator lets each rebuilt event replace its original in place, keeping
                // the load order; events with no metadata rows are left untouched.
                while (iterator.hasNext()) {
                    val event = iterator.next() as PersistedEvent
                    val eventId = event.id
                    if (!map.containsKey(eventId)) {
                        continue
                    }
                    val eventBuilder = event.event.toBuilder()
                    for (entry in map[eventId]!!) {
                        eventBuilder.addMetadata(entry.name, entry.value)
                    }
                    val transportContext = event.transportContext
                    val rebuilt = eventBuilder.build()
                    iterator.set(PersistedEvent(eventId, transportContext, rebuilt))
                }
                return list
            }
        }
    }

    /**
     * Kinds 1, 2 and 4 to 10 each cast second to a different payload type and pass it with the
     * event time and listener; any other kind, including 3, treats second as track selection
     * parameters.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> {
                DefaultAnalyticsCollector.U(
                    first as AnalyticsListener.EventTime, second as PlaybackParameters,
                    listener as AnalyticsListener
                )
                return
            }
            2 -> {
                DefaultAnalyticsCollector.j0(
                    first as AnalyticsListener.EventTime, second as Player.Commands,
                    listener as AnalyticsListener
                )
                return
            }
            4 -> {
                DefaultAnalyticsCollector.l0(
                    first as AnalyticsListener.EventTime, second as AudioAttributes,
                    listener as AnalyticsListener
                )
                return
            }
            5 -> {
                DefaultAnalyticsCollector.e0(first as AnalyticsListener.EventTime, second as Metadata, listener as AnalyticsListener)
                return
            }
            6 -> {
                DefaultAnalyticsCollector.h0(first as AnalyticsListener.EventTime, second as Tracks, listener as AnalyticsListener)
                return
            }
            7 -> {
                DefaultAnalyticsCollector.Y(first as AnalyticsListener.EventTime, second as List<*>, listener as AnalyticsListener)
                return
            }
            8 -> {
                DefaultAnalyticsCollector.c0(first as AnalyticsListener.EventTime, second as DeviceInfo, listener as AnalyticsListener)
                return
            }
            9 -> {
                DefaultAnalyticsCollector.f(first as AnalyticsListener.EventTime, second as VideoSize, listener as AnalyticsListener)
                return
            }
            10 -> {
                DefaultAnalyticsCollector.B(first as AnalyticsListener.EventTime, second as CueGroup, listener as AnalyticsListener)
                return
            }
            else -> {
                DefaultAnalyticsCollector.r(
                    first as AnalyticsListener.EventTime, second as TrackSelectionParameters,
                    listener as AnalyticsListener
                )
                return
            }
        }
    }

    /**
     * Ignores kind: first must be the analytics collector and second the player, forwarded
     * together with the listener and the flags.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        DefaultAnalyticsCollector.G(first as DefaultAnalyticsCollector, second as Player, listener as AnalyticsListener, flags)
    }

    /**
     * Returns a future for the chosen kind's asynchronous step; the input value is not read by any
     * branch.
     */
    override fun apply(input: Any?): c0_2 {
        when (kind) {
            25 -> {
                // Reads JPEG quality and rotation from the first capture config, defaulting to 100
                // and 0 when retrieving the option throws IllegalArgumentException.
                val node = first as CaptureNode
                val captureConfigs = second as ArrayList<*>
                val processor = node.processor as TaskLambda
                val options = (captureConfigs[0] as CaptureConfig).options
                val jpegQualityOption = CaptureConfig.JPEG_QUALITY
                var jpegQualityValue: Any? = 100
                try {
                    jpegQualityValue = options.retrieveOption(jpegQualityOption)
                } catch (e: IllegalArgumentException) {
                }
                val jpegQualityBoxed = jpegQualityValue as Int?
                Objects.requireNonNull(jpegQualityBoxed)
                val jpegQuality = jpegQualityBoxed!!
                val rotationOptions = (captureConfigs[0] as CaptureConfig).options
                val rotationOption = CaptureConfig.ROTATION
                var rotationValue: Any? = 0
                try {
                    rotationValue = rotationOptions.retrieveOption(rotationOption)
                } catch (e: IllegalArgumentException) {
                }
                val rotationBoxed = rotationValue as Int?
                Objects.requireNonNull(rotationBoxed)
                val rotation = rotationBoxed!!
                val pipeline = (processor.target as ImagePipelineHolder).pipeline
                val future: c0_2
                // Without a pipeline no capture can start, so the caller gets an immediately
                // failed future carrying the error instead of a pending one.
                if (pipeline != null) {
                    val processingNode = pipeline.value as ProcessingNode
                    future = FutureUtils.wrap(FutureAdapter.getFuture(v_2(jpegQuality, rotation, processingNode)))
                } else {
                    val error = Exception("Failed to take picture: pipeline is not ready.")
                    future = ImmediateFuture(error, 1)
                }
                return future
            }
            27 -> {
                // Cancels the session and releases the surface before start, so the returned
                // future belongs to the restarted session.
                val session = first as CaptureSessionHandle
                val resource: ReleasableResource = second as ProcessingSurface
                session.cancel()
                resource.release()
                return session.start()
            }
            else -> {
                val controller = first as FlashController
                val future = second as n_2
                // TimeUnit turns 3 seconds into 3000 milliseconds, passed along with the captured
                // future and the controller's scheduler.
                val toMillis = TimeUnit.SECONDS.toMillis(3L)
                val scheduler = controller.scheduler
                return FutureAdapter.getFuture(u_2(future, scheduler, toMillis, 1))
            }
        }
    }

    /**
     * Both branches hand a captured target to the captured consumer: kind 15 passes the use-case
     * target, any other kind the output target.
     */
    override fun accept(target: CameraTarget) {
        when (kind) {
            15 -> {
                val useCaseTarget = first as UseCaseTarget
                val consumer = second as CameraTargetConsumer
                consumer.accept(useCaseTarget)
                return
            }
            else -> {
                val outputTarget = first as OutputTarget
                val consumer = second as CameraTargetConsumer
                consumer.accept(outputTarget)
                return
            }
        }
    }

    /**
     * Chooses YUV input only when the request's output spec allows it and the update reports YUV
     * support; otherwise the default format is used.
     */
    override fun onTransformationInfoUpdate(info: TransformationInfo) {
        val node = first as ProcessingNode
        val request = second as SurfaceRequest
        val format: InputFormat = if (request.outputSpec.allowsYuv() && info.yuvSupported) {
            InputFormat.YUV
        } else {
            InputFormat.DEFAULT
        }
        val renderer = node.renderer
        // These checks run before any renderer field is touched.
        RenderChecks.checkState(true, renderer.initialized as AtomicBoolean)
        RenderChecks.checkThread(renderer.glThread as Thread)
        // Reconfiguring only on a real change means repeated updates with the same format leave
        // the current output surface setup alone.
        if ((renderer.inputFormat as InputFormat) !== format) {
            renderer.inputFormat = format
            renderer.reconfigure(renderer.outputSurface)
        }
    }

    /**
     * Both branches pass the captured parameters and call arguments to a DefaultTrackSelector
     * helper: kind 12 adds an int array, any other kind a string.
     */
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<Nothing> {
        when (kind) {
            12 -> return DefaultTrackSelector.d(
                first as DefaultTrackSelector.Parameters, second as IntArray, rendererIndex, trackGroup, formatSupport
            ) as List<Nothing>
            else -> return DefaultTrackSelector.b(
                first as DefaultTrackSelector.Parameters, second as String, rendererIndex, trackGroup, formatSupport
            ) as List<Nothing>
        }
    }

    override fun execute(): Any? {
        when (kind) {
            // Deletes the given event ids in one statement, skipped when the iterable is empty, so
            // no SQL runs for an empty id list.
            20 -> {
                val uploader = first as EventUploader
                val eventIds = second as Iterable<*>
                val store = (uploader.eventStore as EventRepository) as EventStore
                if (eventIds.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toSqlIdList(eventIds)
                    store.getDatabase().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                // Each map entry is a transport name and its count, recorded as that many dropped
                // events for that transport.
                val uploader = first as EventUploader
                for (entry in (second as HashMap<*, *>).entries) {
                    val recorder = uploader.metricsRecorder as MetricsRecorder
                    val count = (entry.value as Int).toLong()
                    val transportName = entry.key as String
                    (recorder as EventStore).recordDroppedEvents(count, DropReason.INVALID_PAYLOD, transportName)
                }
                return null
            }
        }
    }

    /**
     * Every branch starts or schedules its work around the completer and returns a descriptive
     * label string naming the operation.
     */
    override fun p(completer: k): Any? {
        when (kind) {
            14 -> {
                val cameraX = first as CameraX
                val context = second as Context
                val executor = cameraX.executor
                // The timestamp is taken here, before the task is queued, and passed in as its
                // start time.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(CameraXInitTask(cameraX, context, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            16 -> {
                val request = first as SurfaceRequest
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            18 -> {
                val source = first as CaptureRequestSource
                val callbacks = second as ArrayList<Any?>
                // The callback is kept in the shared list as well as registered on the source,
                // using a direct executor so it runs on the thread that reports the result.
                val callback = CaptureResultCallback(completer, source)
                callbacks.add(callback)
                source.addCaptureCallback(CameraExecutors.directExecutor(), callback)
                return "waitForCaptureResult"
            }
            19 -> {
                val implementation = first as TextureViewImplementation
                val surface = second as Surface
                android.support.v4.media.session.c_2.s("TextureViewImpl", "Surface set on Preview.")
                // The completer goes to the surface request's callback, so it completes when the
                // request reports the outcome for this surface.
                implementation.surfaceRequest.provideSurface(
                    surface, CameraExecutors.directExecutor(), CompleterCallback(completer, 1)
                )
                return "provideSurface[request=" + implementation.surfaceRequest + " surface=" + surface + "]"
            }
            26 -> {
                val provider = first as CameraProvider
                val cameraX = second as CameraX
                // Holding the provider lock while chaining after previousFuture orders this
                // initialization behind earlier work seen under the same lock.
                synchronized(provider.lock) {
                    val chain = FutureChain.from(provider.previousFuture)
                    val factory = ArgumentLambda(cameraX, 28)
                    val initFuture = FutureUtils.transformAsync(
                        chain, TaskLambda(factory, 7), CameraExecutors.directExecutor()
                    )
                    FutureUtils.addCallback(initFuture, CompletionLambda(11, completer, cameraX), CameraExecutors.directExecutor())
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            else -> {
                val controller = first as FlashController
                val reference = second as AtomicReference<*>
                // The start work is posted to the main thread with the controller, reference and
                // completer.
                CameraExecutors.mainThreadExecutor().execute(
                    androidx.media3.common.util.c_2(controller, reference, completer, 16)
                )
                return "OnScreenFlashStart"
            }
        }
    }
}
