/*
 * Runs one of many small parameterless tasks on the stored payload, chosen by taskId: building
 * objects, reading state, invalidating nodes, sending intents or dispatching change notifications.
 * Each case casts the payload to the type it needs, so the payload and the id must match. The
 * secondary constructor fixes taskId at 23, which turns a callback into a new drawer state. Any id
 * above 28 reads element 2 of a list payload as an Int. Two cases go through a lock: one sends
 * pending change notifications and the other resumes a frame awaiter, and both do their work while
 * holding the relevant lock.
 */
package app.adapters

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import com.telmerel.android.utils.DeviceIdentifier
import java.util.concurrent.CancellationException
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import app.adapters.DialogWrapper
import material.Dismissible
import material.DismissibleState
import material.DrawerMetrics
import material.DrawerPanelState
import material.DrawerPosition
import material.ExpandableState
import material.TogglePanel

class SwitchFunction0(@JvmField val payload: Any?, @JvmField val taskId: Int) : Function0<Any?> {
    constructor(payload: Function1<*, *>) : this(payload, 23)

    /**
     * Cases 8 and 22 run a side effect and then return Unit, and case 26 returns true after
     * dismissing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (taskId) {
            0 -> invoke(payload as gestures.ScrollSource)
            1 -> (payload as EditorState).layoutResult()
            2 -> androidx.lifecycle.v0_2.g(payload as androidx.lifecycle.m1_2)
            3 -> invoke(payload as images.AsyncPainter)
            4 -> invoke(payload as saveable.SaveableHolder)
            5 -> invoke(payload as saveable.StateProviderEntry)
            6 -> invoke(payload as snapshots.CacheHolder)
            7 -> (payload as layout.LayoutElement).currentValue()
            8 -> {
                (payload as handles.Session).close()
                Unit
            }
            9 -> invoke(payload as RemoteAction)
            10 -> invoke(payload as elements.BoundsNode)
            11 -> frames.FrameClocks.clockOf((payload as async.TaskScope).coroutineContext)
            12 -> invoke(payload as input.InputMethodHost)
            // The input connection is created for the session's view with fullEditor set to false.
            13 -> BaseInputConnection((payload as input.TextInputSession).view, false)
            14 -> invoke(payload as textnodes.TextElementNode)
            15 -> invoke(payload as activity.HostActivity)
            16 -> SerialDescriptorImpl.a(payload as SerialDescriptorImpl)
            17 -> invoke(payload as indication.ClickableNode)
            18 -> invoke(payload as indication.RippleNode)
            19 -> motion.MotionMath.toDelta((payload as motion.MotionSource).current()) as gestures.DragDelta
            20 -> (payload as gestures.ScrollNode).scrollState
            21 -> invoke(payload as DrawerPanelState)
            22 -> {
                (payload as DialogWrapper).dismissAction.invoke()
                Unit
            }
            23 -> invoke(payload as Function1<DrawerPosition, Unit>)
            24 -> (payload as ExpandableState).currentValue
            25 -> invoke(payload as TogglePanel)
            26 -> {
                (payload as Dismissible as DismissibleState).dismiss()
                true
            }
            27 -> invoke(payload as runtime.RecomposeScheduler)
            28 -> DeviceIdentifier.compute(payload as DeviceIdentifier)
            else -> (payload as List<*>)[2] as Int
        }

    private fun invoke(source: gestures.ScrollSource): OffsetTracker {
        return OffsetTracker(source, 0f)
    }

    /**
     * The resolver runs only when the packed size differs from the constant compared here and is
     * not empty; otherwise the result is null.
     */
    private fun invoke(painter: images.AsyncPainter): Any? {
        val size = painter.size
        return if ((size.value as geometry.SizeValue).packed != 9205357640488583168L &&
            !geometry.SizeValue.isEmpty((size.value as geometry.SizeValue).packed)
        ) painter.resolver.resolve((size.value as geometry.SizeValue).packed) else null
    }

    private fun invoke(holder: saveable.SaveableHolder): Any? {
        val saver = holder.saver
        // Saving requires a value, so a holder whose value is null fails with
        // IllegalArgumentException.
        val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
        return saver.save(holder, value)
    }

    private fun invoke(entry: saveable.StateProviderEntry): Any? {
        val map = emptyMap<String, Any?>()
        val pairs: Array<Pair<String, Any?>> =
            if (map.isEmpty()) {
                arrayOf()
            } else {
                val list = ArrayList<Pair<String, Any?>>(map.size)
                for ((key, value) in map) {
                    list.add(key to value)
                }
                list.toTypedArray()
            }
        // The provider writes into a new bundle, and null is returned when it adds nothing.
        val bundle: Bundle = bundles.BundleBuilders.bundleOf(*pairs)
        entry.provider.writeTo(bundle)
        return if (!bundle.isEmpty) bundle else null
    }

    private fun invoke(holder: snapshots.CacheHolder) {
        // The send pass repeats for as long as drainChanges returns true. When isSending is
        // already set, the pass skips sending but still calls drainChanges.
        do {
            synchronized(holder.lock) {
                // The isSending flag is set under the lock and cleared in finally, so nested calls
                // do not run a second send pass and a throwing callback still resets the flag.
                if (!holder.isSending) {
                    holder.isSending = true
                    try {
                        val vector = holder.pendingEntries
                        val entries = vector.content
                        val count = vector.size
                        for (i in 0 until count) {
                            val entry = entries[i] as snapshots.ObserverEntry
                            val changed = entry.changedValues
                            val onChanged = entry.onChanged
                            val values = changed.elements
                            val metadata = changed.metadata
                            val lastIndex = metadata.size - 2
                            // each metadata word holds eight slot bytes; a byte below 0x80 marks a filled slot
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var slots = metadata[group]
                                    // A word is scanned unless every one of its bytes has the high
                                    // bit set and the low bit clear, a pattern that no filled slot
                                    // byte can match.
                                    if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                        // Only the final word, where group equals lastIndex,
                                        // yields 7 slots instead of 8. With lastIndex 2, for
                                        // example, group 2 gives 8 − 1 = 7, and group 0 gives 8 −
                                        // 0 = 8.
                                        val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (slot in 0 until slotCount) {
                                            if ((slots and 0xffL) < 128L) {
                                                // The slot index is group × 8 + slot, so group 1,
                                                // slot 3 reads element 11.
                                                onChanged.invoke(values[(group shl 3) + slot])
                                            }
                                            slots = slots shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                            // The changed values of each entry are cleared after its callbacks
                            // run.
                            changed.clear()
                        }
                    } finally {
                        holder.isSending = false
                    }
                }
            }
        } while (holder.drainChanges())
    }

    private fun invoke(action: RemoteAction) {
        val actionIntent = action.actionIntent
        // On API 34 and later the intent is sent with an options bundle, and a cancelled intent is
        // only logged. Below 34, send is called without options and without a catch.
        if (Build.VERSION.SDK_INT >= 34) {
            try {
                actionIntent.send(androidx.media3.ui.k.e(ActivityOptions.makeBasic()).toBundle())
            } catch (e: PendingIntent.CanceledException) {
                Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
            }
        } else {
            actionIntent.send()
        }
    }

    /**
     * A detached node always gets the empty region.
     */
    private fun invoke(node: elements.BoundsNode): handles.Region =
        if (node.isAttached) {
            regions.RegionCalculator.regionOf(node)
        } else {
            handles.Region.EMPTY
        }

    private fun invoke(host: input.InputMethodHost): InputMethodManager {
        val systemService = (host.view as View).context.getSystemService("input_method")
        return systemService as InputMethodManager
    }

    /**
     * The cached layout is dropped before draw, placement and measurement are invalidated, and the
     * method always returns true.
     */
    private fun invoke(node: textnodes.TextElementNode): Boolean {
        node.cachedLayout = null
        nodes.NodeUtils.invalidateDraw(node)
        nodes.NodeUtils.invalidatePlacement(node)
        nodes.NodeUtils.invalidateMeasurement(node)
        return true
    }

    private fun invoke(host: activity.HostActivity) {
        host.lifecycle.a(activity.HostLifecycleObserver(host))
    }

    /**
     * A missing onClick is skipped, and the method still returns true.
     */
    private fun invoke(node: indication.ClickableNode): Boolean {
        node.onClick?.invoke()
        return true
    }

    private fun invoke(node: indication.RippleNode) {
        val config = nodes.NodeUtils.currentValueOf(node, indication.RippleKeys.CONFIG) as indication.RippleConfig?
        node.config = config
        // Ripple values are rebuilt from the current config and become null when no config is
        // provided.
        node.values = if (config != null) {
            indication.RippleValues(config.primary, config.secondary, config.tertiary, config.quaternary)
        } else {
            null
        }
    }

    /**
     * The drawer distance needs the density that was set on the state, and it fails with
     * IllegalArgumentException if none is set.
     */
    private fun invoke(state: DrawerPanelState): Float {
        val value = state.density.value as units.ScreenDensity?
        if (value == null) {
            throw IllegalArgumentException(
                "The density on DrawerState ($state) was not set. Did you use DrawerState with the ModalNavigationDrawer or DismissibleNavigationDrawer composables?"
            )
        }
        return value.toPixels(DrawerMetrics.DISTANCE)
    }

    private fun invoke(confirmChange: Function1<DrawerPosition, Unit>): DrawerPanelState {
        return DrawerPanelState(DrawerPosition.Closed, confirmChange)
    }

    /**
     * The open request is sent only while the panel is closed.
     */
    private fun invoke(panel: TogglePanel) {
        if (!(panel.isOpen.value as Boolean)) {
            panel.onOpenRequest?.invoke()
        }
    }

    private fun invoke(scheduler: runtime.RecomposeScheduler) {
        // The awaiter is taken and the scheduler state is checked under stateLock. At or below
        // ShuttingDown, a CancellationException carrying the close cause is thrown.
        val awaiter = synchronized(scheduler.stateLock) {
            val next = scheduler.takeFrameAwaiter()
            if ((scheduler.state.value as runtime.SchedulerState) <= runtime.SchedulerState.ShuttingDown) {
                val cause = scheduler.closeCause
                val e = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                e.initCause(cause)
                throw e
            }
            next
        }
        // The awaiter is resumed only after the lock is released, and nothing happens when there
        // was no awaiter.
        if (awaiter != null) {
            (awaiter as async.ContinuationImpl).resumeWith(Result.success(Unit))
        }
    }
}
