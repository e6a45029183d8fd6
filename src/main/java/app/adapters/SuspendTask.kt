/*
 * Runs one of several suspend routines chosen by kind, treating the five untyped slots as that
 * routine's captured arguments and casting each one to the type its branch needs. invoke forwards
 * to invokeSuspend, which switches on kind. Most branches return Unit, the list branch returns its
 * input and the image branch returns the decode result. The branches collect text field changes,
 * request cursor bounds, run a text input session, decode an image, start drag tracking, run tap
 * detection, and start a runner registered in a shared set. Several branches put their cleanup in
 * a finally block, so the cleanup also runs when the suspended work throws or is cancelled.
 */
package app.adapters

import android.graphics.Bitmap
import app.chains.ChainEnd
import app.config.BuildConfigFlags
import app.decode.DecodeTask
import app.editing.EditOptions
import app.editing.OffsetMap
import app.editing.TextEditState
import app.editing.TextValue
import app.flows.RunnerBlock
import app.geometry.BoundsRect
import app.gestures.DragSettings
import app.gestures.DraggableNode
import app.gestures.GestureRunner
import app.gestures.GestureScope
import app.gestures.GestureTracker
import app.gestures.TapConfig
import app.gestures.TapDetector
import app.imaging.ImageOptions
import app.imaging.ImageSettings
import app.input.AutoTransferActionLambda0
import app.input.AutoTransferToggleLambda1
import app.input.InputConfig
import app.input.TextInputModifierNode
import app.input.TextInputRequest
import app.layout.TextRanges
import app.linkedsets.LinkEntry
import app.linkedsets.LinkedSetSnapshot
import app.media.ImageRequest
import app.platform.InputSession
import app.pointer.PointerScope
import app.render.RenderTarget
import app.snapshot.SnapshotRegistry
import app.telemetry.CallbackAdapter
import app.transfer.TransferCallbackHolder
import com.telmerel.android.ui.permissions.PermissionTask

/**
 * Each slot's meaning depends on kind. fifth defaults to null, yet kinds 0, 1 and 4 cast it to a
 * non-null type, so those kinds need it set.
 */
class SuspendTask(
    val kind: Int,
    var first: Any?,
    var second: Any?,
    val third: Any?,
    val fourth: Any?,
    var fifth: Any? = null
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any? = invokeSuspend(input)

    suspend fun invokeSuspend(input: Any?): Any? {
        when (kind) {
            0 -> {
                val v = fifth as SearchStateHolder
                // FieldSessions.end sits in finally so the holder's session is ended whether
                // collection completes, throws or is cancelled.
                try {
                    val w1 = first as u2.i1_2
                    val h = u2.b_2.r(StateReader(w1, 0))
                    val i0 = FieldChangeCollector(v, second as TextEditState, third as TransferCallbackHolder, fourth as EditOptions)
                    h.collect(i0)
                } finally {
                    FieldSessions.end(v)
                }
                return Unit
            }
            1 -> {
                val w1 = first as CallbackAdapter
                val x = second as TextValue
                val a = (fifth as SearchStateHolder).delegate
                val a1 = (third as LayoutHolder).layout
                val z1 = fourth as OffsetMap
                // The selection offset is mapped through the OffsetMap before lookup, so n is a
                // position in the laid-out text rather than in the edited value.
                val n = z1.map(TextRanges.offsetOf(x.selection))
                // Offsets inside the text use their own bounds. An offset at the end falls through
                // to the preceding character, so with five characters an offset of 5 reads
                // boundsAt(4).
                val g = if (n < a1.input.text.content.length) {
                    a1.boundsAt(n)
                } else if (n == 0) {
                    // Nothing laid out yet: a rectangle one unit wide with the measured height
                    val b1 = SizeMeasure.measure(a.style, a.density, a.fontSource)
                    // Only the low 32 bits of the packed measurement are kept, and they become the
                    // rectangle's bottom edge.
                    BoundsRect(0f, 0f, 1f, (b1 and 0xFFFFFFFFL).toInt())
                } else {
                    a1.boundsAt(n - 1)
                }
                w1.request(g)
                return Unit
            }
            2 -> {
                val g = fourth as ArrayList<Any?>
                val res = input

                // Any element ends the task with an exception; an empty list returns the receiver
                for (e in (third as List<*>)) {
                    if (e != null) throw ClassCastException()
                    throw NullPointerException()
                }
                return res
            }
            3 -> {
                val y = third as TextInputModifierNode
                val w1 = first as InputSession
                val sc = input as kc.e0_2
                val c1 = w1.view
                val l = AutoTransferActionLambda0(c1)
                val r = TextInputRequest(w1.view, AutoTransferToggleLambda1(fourth as InputConfig), l)
                // The extra TextInputAction is launched in sc only when the build flag is on; the
                // session runs the same way either way.
                if (BuildConfigFlags.enabled) {
                    kc.h0_2.m(sc, null, TextInputAction(y, l, null, 10), 3)
                }
                // The optional callback receives the request before the session starts, so it can
                // act on it before runInput.
                val x = second as Function1<Any?, Any?>?
                if (x != null) x.invoke(r)
                y.activeRequest = r
                // activeRequest is set only while runInput is suspended; the finally block clears
                // it after a normal return, an exception or a cancellation.
                try {
                    w1.runInput(r)
                } finally {
                    y.activeRequest = null
                }
                return Unit
            }
            4 -> {
                val v = fifth as ImageRequest
                // The final argument is true exactly when a bitmap was passed in fourth.
                val ds = DecodeTask(v, (first as ImageOptions).target, 0, v, second as RenderTarget, third as ImageSettings, (fourth as Bitmap?) != null)
                return ds.execute(v)
            }
            5 -> {
                val y = third as DragSettings
                val x = second as DraggableNode
                val w1 = first as GestureTracker
                val v = input as GestureScope
                // The tracker's start value is recomputed from this node and its settings on every
                // run, before track is called.
                w1.startValue = DraggableNode.initialState(x, y)
                val z1 = fourth as kc.o1_2
                val m = GestureStartAction(x, w1, z1, v)
                val b = PermissionTask(x, w1, y, 1)
                w1.track(m, b)
                return Unit
            }
            6 -> {
                val v = input as kc.e0_2
                val w1 = first as PointerScope
                val z2 = TapDetector(
                    v, second as Function3<*, *, *, *>, third as Function1<*, *>, fourth as TapConfig, null
                )
                GestureRunner.run(w1, z2)
                return Unit
            }
            else -> {
                val item = input as kc.e0_2
                val x = second as u2.o2
                val co = kc.h0_2.i(item.coroutineContext)
                // Under the lock on x.b the checks run in order. A stored error is rethrown first.
                // A state at or below ShuttingDown then fails, and a second start fails while x.c
                // is set. Otherwise co is recorded as the running context.
                synchronized(x.b) {
                    val d1 = x.d
                    if (d1 != null) throw d1
                    if (x.t.value.compareTo(u2.m2.ShuttingDown) <= 0) throw IllegalStateException("Recomposer shut down")
                    if (x.c != null) throw IllegalStateException("Recomposer already running")
                    x.c = co
                    x.w()
                }
                // The observer is registered before joining the shared set and is disposed in the
                // finally block.
                val handle = SnapshotRegistry.registerObserver(ApplyObserverAction(x, 16))
                val x4 = x.x
                // Adds this recomposer to the shared running set, retrying until the swap succeeds
                while (true) {
                    val y = u2.o2.y
                    val value = y.value
                    var c1 = value as LinkedSetSnapshot
                    val a = ChainEnd.MARKER
                    val v = c1.links
                    // If x4 is already present, c1 stays the same object as value, so the loop
                    // exits without a swap.
                    if (!v.containsKey(x4)) {
                        // An empty set makes x4 both first and last, with marker links on both
                        // sides. Otherwise the old last entry's next link is pointed at x4, and x4
                        // takes the old last element as its previous link.
                        c1 = if (c1.isEmpty()) {
                            val c3 = v.put(x4, LinkEntry(a, a))
                            LinkedSetSnapshot(x4, x4, c3)
                        } else {
                            val q1 = c1.lastElement
                            val o3 = v.get(q1)!!
                            val a_ = o3 as LinkEntry
                            val c3 = v.put(q1, LinkEntry(a_.previous, x4)).put(x4, LinkEntry(q1, a))
                            LinkedSetSnapshot(c1.firstElement, x4, c3)
                        }
                    }
                    if (value === c1 || y.h(value, c1)) break
                }
                try {
                    // The list is taken under the lock, and each element's v is then called
                    // outside it.
                    val list = synchronized(x.b) { x.z() }
                    val size = list.size
                    for (i1 in 0 until size) {
                        (list[i1] as u2.z).v()
                    }
                    val j = RunnerBlock(third as u2.n2, fourth as u2.a1_2, null, 25)
                    kc.f0_2.c(j)
                } finally {
                    handle.dispose()
                    // x.c is cleared only if it still holds this run's context, so a context
                    // stored by a later start stays in place.
                    synchronized(x.b) {
                        if (x.c === co) x.c = null
                        x.w()
                    }
                    u2.l2_2.a(u2.o2.Companion, x.x)
                }
                return Unit
            }
        }
    }
}
