/*
 * Runs one of many suspend bodies, selected by kind, against a target that each branch casts to
 * its own type. The constructors fix the kind and target. The no-arg form picks the frame loop,
 * the function form picks kind 6, and the index form supplies the list or grid position. Only kind
 * 7 reads the receiver, which must be a TaskScope. The other branches animate values, wait on
 * frames or signals, drive scroll state, or run a CoroutineWorker and report its outcome.
 */
package app.adapters

import androidx.work.CoroutineWorker
import app.actions.SuspendAction
import app.animation.AnimationRunner
import app.animation.AnimationSpecs
import app.animation.AnimationTarget
import app.animation.FloatAnimator
import app.blocks.ReadBlock
import app.channels.Overflow
import app.config.ConfigKeys
import app.config.TimeoutConfig
import app.coroutines.Delays
import app.coroutines.Jobs
import app.coroutines.Scopes
import app.coroutines.TaskScope
import app.flows.LatestTransformFlow
import app.focus.NodeActions
import app.frames.AnimationHolder
import app.frames.FrameAction
import app.frames.ScopedHost
import app.gestures.LatestLambda
import app.gestures.ScrollTarget
import app.grids.GridScrollState
import app.layout.LayoutLocals
import app.layout.RemeasureTarget
import app.lists.ListScrollState
import app.nodes.ActionNode
import app.nodes.LoopNode
import app.nodes.PendingWorkImpl
import app.nodes.PressNode
import app.observe.ObservedCollector
import app.observe.ObservedHost
import app.pointer.PointerNode
import app.runtime.FrameClocks
import app.runtime.Snapshots
import app.sheets.SheetController
import app.tasks.ScopedLambda
import app.wrappers.FrameWrapper
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

// Several suspend tasks in one class; [kind] selects which body runs.
class SuspendTaskLambda private constructor(
    val kind: Int,
    val target: Any?,
    val index: Int,
) : suspend (Any?) -> Unit {

    /**
     * Kind 7 loops on frames and needs a TaskScope as the receiver passed to invoke.
     */
    constructor() : this(7, null, 0)

    constructor(target: Any?, kind: Int) : this(kind, target, 0)

    /**
     * Kind 6 calls the wrapped function and ignores the receiver.
     */
    constructor(function: suspend () -> Unit) : this(6, function, 0)

    /**
     * Only kinds 11 and 12 read index, and the other constructors set it to 0.
     */
    constructor(target: ScrollTarget, index: Int, kind: Int) : this(kind, target, index)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val host = target as ScopedHost
                Scopes.withScope(ScopedLambda(host, null, 1))
            }
            1 -> {
                val node = target as PointerNode
                val handler = node.handler
                // Calls node.invoke() with handler brought into scope as an extra receiver.
                with(handler) { node.invoke() }
            }
            2 -> {
                val host = target as ObservedHost
                val flow = Snapshots.flowOf(ReadBlock(host, 17))
                val mapping = MappingLambda(host, null, 13)
                // The mapping is applied through a latest-value transform of the snapshot flow,
                // and every result goes to an ObservedCollector for the same host.
                val latest = LatestTransformFlow(
                    LatestLambda(mapping, null),
                    flow,
                    EmptyCoroutineContext,
                    -2,
                    Overflow.SUSPEND
                )
                latest.collect(ObservedCollector(host))
            }
            3 -> {
                val node = target as PressNode
                // The timeout is read from the node's layout config when the task runs, not when
                // it is built. A null onTimeout means nothing happens after the delay.
                val timeout = (LayoutLocals.read(node, ConfigKeys.timeoutConfig) as TimeoutConfig).timeoutMillis()
                Delays.delay(timeout)
                node.onTimeout?.invoke()
            }
            4 -> {
                val node = target as ActionNode
                NodeActions.run(node, null)
            }
            5 -> {
                val node = target as LoopNode
                // Waits for a signal, then finishes pending work on the next frame, forever.
                while (true) {
                    node.signals?.awaitSignal()
                    // Pending work is checked before the frame wait and read again after it,
                    // because it may be cleared meanwhile. Only the second read is finished. With
                    // no break, the loop ends only if a call inside it throws.
                    if (node.pending != null) {
                        FrameClocks.of(coroutineContext).awaitFrame(FrameWrapper(1, FrameAction(7)))
                        val pending = node.pending
                        if (pending != null) {
                            (pending as PendingWorkImpl).finish()
                        }
                    }
                }
            }
            6 -> {
                val function = target as suspend () -> Unit
                function()
            }
            7 -> {
                val scope = receiver as TaskScope
                // This branch tests the receiver scope's context rather than this coroutine's own,
                // waiting one frame per pass while that job stays active.
                while (Jobs.isActive(scope.coroutineContext)) {
                    FrameClocks.of(coroutineContext).awaitFrame(FrameAction(20))
                }
            }
            8 -> {
                val offset = (target as SheetController).offset
                // Kinds 8 and 9 both animate their value toward 0f.
                offset.animateTo(0f)
            }
            9 -> {
                val animator = target as FloatAnimator
                animator.animateTo(0f)
            }
            10 -> {
                val action = target as SuspendAction
                action.invoke()
            }
            11 -> {
                (target as ListScrollState).snapToIndex(index)
            }
            12 -> {
                val grid = target as GridScrollState
                val index = index
                val position = grid.position
                // For example, if the grid sits at index 3 with offset 0, a target of 3 skips this
                // block. A target of 5 calls the prefetcher's d and clears its b.
                if (position.index.current() != index || position.offset.current() != 0) {
                    val prefetcher = grid.prefetcher
                    prefetcher.d()
                    prefetcher.b = null
                }
                // The position is set to the index with offset 0 even when it already matches. The
                // pending request is then dropped, and a remeasure runs only if a measure handle
                // exists.
                position.update(index, 0)
                position.pending = null
                val handle = grid.measureHandle
                if (handle != null) {
                    (handle as RemeasureTarget).refresh()
                }
            }
            13 -> {
                val animationTarget = (target as AnimationHolder).state as AnimationTarget
                // A spring with stiffness 400 and threshold 0.5 drives the holder's state toward
                // 0f.
                val spec = AnimationSpecs.spring(stiffness = 400f, threshold = 0.5f)
                AnimationRunner.animate(animationTarget, 0f, spec, true)
            }
            else -> {
                // Any kind outside 0 to 13 lands here.
                val worker = target as CoroutineWorker
                // Every outcome completes the worker's future, either with the doWork result or
                // with whatever Throwable it raised.
                try {
                    val result = worker.doWork()
                    worker.future.set(result)
                } catch (e: Throwable) {
                    worker.future.setException(e)
                }
            }
        }
    }
}
