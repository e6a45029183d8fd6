package com.telmerel.android.testing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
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
import kotlin.coroutines.CoroutineContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Drives Compose UI in Robolectric through the semantics tree (the registry serves no Compose
 * ui-test artifacts): compose content into an activity, let it settle, read the texts shown,
 * click and type by text.
 */
class ComposeHarness(val activity: Activity) {

    companion object {
        /** Shows [content] in a fresh ComponentActivity. */
        fun compose(content: @Composable () -> Unit): ComposeHarness {
            forgetDroppedUiWork()
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent(content = content)
            return ComposeHarness(activity).also { it.settle() }
        }

        /**
         * Robolectric empties the main looper between tests. Compose's main-thread dispatchers outlive
         * the test; one whose posted run was dropped that way stays "scheduled" and never runs again,
         * so no effect or recomposition would run in any later test. Drop what the last test left.
         */
        private fun forgetDroppedUiWork() {
            val type = AndroidUiDispatcher::class.java
            fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
            val current = (field("currentThread").get(null) as ThreadLocal<*>).get() as CoroutineContext
            for (context in listOf(current, AndroidUiDispatcher.Main)) {
                val d = context[ContinuationInterceptor] as AndroidUiDispatcher
                synchronized(field("lock").get(d)!!) {
                    val posted = (field("handler").get(d) as Handler).hasCallbacks(field("dispatchCallback").get(d) as Runnable)
                    if (field("scheduledTrampolineDispatch").getBoolean(d) && !posted) {
                        (field("toRunTrampolined").get(d) as MutableCollection<*>).clear()
                        (field("toRunOnFrame").get(d) as MutableCollection<*>).clear()
                        field("scheduledTrampolineDispatch").setBoolean(d, false)
                        field("scheduledFrameDispatch").setBoolean(d, false)
                    }
                }
            }
        }
    }

    /** Runs the main looper and Compose frames for [millis] of virtual time. */
    fun settle(millis: Long = 500) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Nothing draws here, so layout (and with it lazy lists' items) is run by hand.
            windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
        }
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

    /** Flips the [n]th switch or checkbox shown, in tree order. */
    fun toggle(n: Int = 0) {
        val node = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[n]
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
