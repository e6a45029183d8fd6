package com.telmerel.android.testing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Drives Compose UI in Robolectric through the semantics tree (the registry serves no Compose
 * ui-test artifacts): compose content into an activity, let it settle, read the texts shown,
 * click and type by text.
 */
class ComposeHarness(val activity: Activity) {

    companion object {
        /** Shows [content] in a fresh ComponentActivity (or [host], e.g. AppCompatActivity). */
        fun compose(host: Class<out ComponentActivity> = ComponentActivity::class.java, content: @Composable () -> Unit): ComposeHarness {
            forgetDroppedUiWork()
            // Frames come every 16 ms of virtual time, not at once after each other: a popup asks
            // for a frame in every frame, and settle() would otherwise never get past it.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val activity = Robolectric.buildActivity(host).setup().get()
            activity.setContent(content = content)
            return ComposeHarness(activity).also { it.settle() }
        }

        /**
         * Robolectric empties the main looper and the Choreographer's queues between tests, but
         * Compose's main-thread dispatcher outlives the test: if its posted run or frame was
         * dropped that way it stays "scheduled" and never runs again, so no effect or
         * recomposition would run in a later test. Post them again (once).
         */
        private fun forgetDroppedUiWork() {
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            val handler = field("handler").get(main) as Handler
            val callback = field("dispatchCallback").get(main)
            synchronized(field("lock").get(main)!!) {
                if (field("scheduledTrampolineDispatch").getBoolean(main)) {
                    handler.removeCallbacks(callback as Runnable)
                    handler.post(callback)
                }
                if (field("scheduledFrameDispatch").getBoolean(main)) {
                    main.choreographer.removeFrameCallback(callback as Choreographer.FrameCallback)
                    main.choreographer.postFrameCallback(callback)
                }
            }
        }
    }

    /** Runs the main looper and Compose frames for [millis] of virtual time. */
    fun settle(millis: Long = 500) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            // As Compose's own test rule does: state written outside composition (a click) reaches
            // the recomposer even when the global apply-notification loop lost its turn to an
            // earlier test's looper reset.
            androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Nothing draws here, so layout (and with it lazy lists' items) is run by hand.
            windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
        }
    }

    /** Settles until [cond] holds, for work on other threads (sockets, IO dispatcher); up to 30 s of wall time. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) { if (cond()) return; Thread.sleep(50); settle(100) }
        throw AssertionError("Timed out waiting for $what; shown: ${texts()}")
    }

    /** Every window shown (activity, dialogs, sheets, popups), newest first: dialogs sit above. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global)
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).filter { it.isAttachedToWindow }.reversed()
    }

    private fun roots(view: View? = null): List<RootForTest> = when (view) {
        null -> windows().flatMap { roots(it) }
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return windows().flatMap { roots(it) }
            .flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.strings(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text, editable text and content description shown, in tree order. */
    fun texts(): List<String> = nodes().flatMap { it.strings() }

    fun has(text: String): Boolean = texts().any { it.contains(text) }

    private fun find(text: String): SemanticsNode =
        nodes().firstOrNull { node -> node.strings().any { it == text } }
            ?: nodes().firstOrNull { node -> node.strings().any { it.contains(text) } }
            ?: throw AssertionError("No node shows \"$text\"; shown: ${texts()}")

    /** Clicks the nearest clickable node at or above the one that shows [text]. */
    fun click(text: String) {
        var node: SemanticsNode? = find(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action
            ?: throw AssertionError("Nothing clickable around \"$text\"")
        action.invoke()
        settle()
    }

    /** Clicks the [n]th clickable node that shows no text at all (an icon button), in tree order. */
    fun clickIcon(n: Int) {
        fun SemanticsNode.shown(): List<String> = strings() + children.flatMap { it.shown() }
        nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.shown().isEmpty() }[n]
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Flips the [n]th switch or checkbox shown, in tree order. */
    fun toggle(n: Int = 0) {
        val node = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[n]
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Moves the [n]th slider shown, in tree order, to [value]. */
    fun slide(n: Int, value: Float) {
        nodes().filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }[n]
            .config[SemanticsActions.SetProgress].action!!.invoke(value)
        settle()
    }

    /** Drags the row that shows [text] from the right of the screen to the left, as a finger would. */
    fun swipeLeft(text: String) {
        val y = find(text).boundsInWindow.center.y
        val view = activity.window.decorView
        val w = view.width.toFloat()
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, t: Long) =
            MotionEvent.obtain(start, start + t, action, x, y, 0).let { view.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, w * 0.9f, 0)
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, w * (0.9f - 0.08f * i), 16L * i)
        }
        send(MotionEvent.ACTION_UP, w * 0.1f, 160)
        settle()
    }

    /** Types [value] into the text field that shows [text] (its label, placeholder or content). */
    fun type(text: String, value: String) {
        var node: SemanticsNode? = find(text)
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.SetText)?.action
            ?: throw AssertionError("No text field around \"$text\"")
        action.invoke(AnnotatedString(value))
        settle()
    }
}
