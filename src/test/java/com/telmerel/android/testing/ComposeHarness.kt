package com.telmerel.android.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives Compose UI in Robolectric through the semantics tree (the registry serves no Compose
 * ui-test artifacts): compose content into an activity, let it settle, read the texts shown,
 * click and type by text.
 */
class ComposeHarness(val activity: Activity) {

    companion object {
        /** Shows [content] in a fresh ComponentActivity. */
        fun compose(content: @Composable () -> Unit): ComposeHarness {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent(content = content)
            return ComposeHarness(activity).also { it.settle() }
        }
    }

    /** Runs the main looper and Compose frames for [millis] of virtual time. */
    fun settle(millis: Long = 500) {
        repeat((millis / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun roots(view: View = activity.window.decorView): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        // Dialogs draw in windows of their own.
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return (roots() + dialogs.flatMap { roots(it) }).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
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
