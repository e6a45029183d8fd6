/*
 * Holds a small task object whose kind picks one of fifteen actions to run. Each action casts
 * first and second to its own types. The actions pass on a level, notify completion listeners,
 * cancel a future, stop a work token, remove entries from encoder and observer collections, and
 * deliver stream states. Codec callbacks are also handled: error and format events are checked
 * against the encoder's state. A format change is reposted as a kind-12 task on the encoder's
 * callback executor.
 */
package mediacodec

import android.media.MediaCodec
import android.media.MediaFormat
import android.support.v4.media.session.c_2
import android.view.Surface
import androidx.concurrent.futures.k
import app.tasks.TaskDispatcher
import com.google.common.util.concurrent.c0_2
import concurrency.CancelledResult
import dispatch.Controller
import dispatch.WorkId
import encoder.BufferEntry
import encoder.CodecCallback
import encoder.CodecEncoder
import encoder.EncodedChunk
import encoder.EncoderCallback
import encoder.ObserverRegistry
import encoder.SurfaceListener
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import levels.LevelTarget
import observers.StateObserver
import runnables.TaskRunnable
import scheduling.WorkScheduler
import states.StreamState
import text.StateNames
import util.StringConcatenator
import work.CompletionListener
import work.Processor
import work.WorkRunner
import work.WorkToken

/**
 * The casts run only inside run, so a mismatched pair fails with ClassCastException when the task
 * executes, not when it is created.
 */
class CodecTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?): Runnable {
    override fun run() {
        when(kind){
            0->{
                val source = first as LevelSource
                val controller = second as Controller
                // The level is read when the task runs, not when it is built.
                val level = source.level
                (controller.payload as LevelTarget).level = level
            }
            1->{
                val processor = first as Processor
                val id = second as WorkId
                // Holding processor.lock while iterating keeps the listener set stable against
                // code that also locks it; each listener gets onComplete with false.
                synchronized(processor.lock) {
                    for (listener in processor.listeners) {
                        (listener as CompletionListener).onComplete(id, false)
                    }
                }
            }
            2->{
                val runner = first as WorkRunner
                val future = second as c0_2<*>
                // The future is cancelled with interruption only if the runner's result already
                // holds CancelledResult.
                if (runner.resultFuture.value is CancelledResult) {
                    future.cancel(true)
                }
            }
            3->{
                val scheduler = first as WorkScheduler
                val token = second as WorkToken
                (scheduler.controller as Controller).stop(token, 3)
            }
            4->{
                val executor = first as Executor
                val callback = second as CodecCallback
                // A rejected execute is not caught here, unlike kind 11.
                executor.execute(TaskRunnable(callback, 22))
            }
            5->{
                val encoder = first as CodecEncoder
                val completer = second as k<*>
                encoder.completers.remove(completer)
            }
            6->{
                val encoder = first as CodecEncoder
                val buffer = second as BufferEntry
                encoder.buffers.remove(buffer)
            }
            7->{
                val entry = first as Map.Entry<*,*>
                val state = second as StreamState
                (entry.key as StateObserver).onState(state)
            }
            8->{
                val registry = first as ObserverRegistry
                val observer = second as StateObserver
                registry.observers.remove(observer)
            }
            9->{
                (first as StateObserver).onState(second as StreamState)
            }
            10->{
                val callback = first as CodecCallback
                val error = second as MediaCodec.CodecException
                val holder = callback.encoder
                // Indices 0, 7 and 8 drop the error, 1 through 6 pass it to handleError with code
                // 1 and its message, and any other index throws with the state's description.
                when (StringConcatenator.stateIndex(holder.state)) {
                    0, 7, 8 -> {}
                    1, 2, 3, 4, 5, 6 -> holder.handleError(1, error.message, error)
                    else -> throw IllegalStateException("Unknown state: " + StateNames.describe(holder.state))
                }
            }
            11->{
                val callback = first as CodecCallback
                val format = second as MediaFormat
                // After the codec is reset, a format change is not forwarded.
                if (callback.codecReset) {
                    c_2.O(callback.encoder.tag, "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    when (StringConcatenator.stateIndex(callback.encoder.state)) {
                        0, 7, 8 -> {}
                        1, 2, 3, 4, 5, 6 -> {
                            val s: EncoderCallback
                            val t: Executor
                            // Callback and executor are read together under the encoder lock so
                            // they form a matching pair; execution happens after the lock is
                            // released.
                            synchronized(callback.encoder.lock) {
                                val holder = callback.encoder
                                s = holder.callback
                                t = holder.callbackExecutor
                            }
                            try {
                                // Catching the rejection stops it from escaping this task.
                                t.execute(CodecTask(12, s, format))
                            } catch (e: RejectedExecutionException) {
                                c_2.v(callback.encoder.tag, "Unable to post to the supplied executor.", e)
                            }
                        }
                        else -> throw IllegalStateException("Unknown state: " + StateNames.describe(callback.encoder.state))
                    }
                }
            }
            12->{
                val callback = first as EncoderCallback
                val format = second as MediaFormat
                // The format reaches the callback wrapped in a TaskDispatcher of kind 23.
                callback.onOutputConfig(TaskDispatcher(format, 23))
            }
            13->{
                (first as EncoderCallback).onEncodedData(second as EncodedChunk)
            }
            else->{
                (first as SurfaceListener).onSurface(second as Surface)
            }
        }
    }
}
