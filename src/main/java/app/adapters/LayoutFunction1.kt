/*
 * Draws a text cursor, registers a result launcher, fills a text input session, or folds one drag
 * event into running totals, depending on the value of kind. Every case reads its inputs from the
 * five stored fields, and cases 0, 2 and the drag case also take the single argument passed to
 * invoke. The secondary constructor fixes kind at 2 and stores its first parameter in arg3, which
 * is where case 2 expects the editor value. Any kind other than 0, 1 or 2 runs the drag case.
 */
package app.adapters

import android.graphics.Paint
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import platform.ViewSettings

class LayoutFunction1(
    @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?,
    @JvmField val arg4: Any?, @JvmField val arg5: Any?, @JvmField val kind: Int
) : Function1<Any?, Any?> {

    constructor(
        arg3: editing.EditorValue, arg1: input.InputAdapter, arg2: editing.InputOptions,
        arg4: InputHandler, arg5: Function1<*, *>
    ) : this(arg1, arg2, arg3, arg4, arg5, 2)

    /**
     * The arguments are cast back to the types each private overload expects, so a kind stored
     * with the wrong field types fails here with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any =
        when (kind) {
            0 -> invoke(arg1 as input.CursorBlink, arg2 as editing.PositionMapping, arg3 as editing.EditorValue,
                arg4 as EditorState, arg5 as graphics.ColorSource, arg0 as drawing.ContentScope as nodes.NodeDrawScope)
            // Case 1 ignores the invoke argument.
            1 -> invoke(arg1 as launchers.LauncherHolder, arg2 as registry.ResultRegistry, arg3 as String,
                arg4 as contracts.ResultContract, arg5 as runtime.CurrentValue)
            2 -> invoke(arg3 as editing.EditorValue, arg1 as input.InputAdapter, arg2 as editing.InputOptions,
                arg4 as InputHandler, arg5 as Function1<*, *>, arg0 as input.TextInputSession)
            else -> invoke(arg1 as gestures.DragEventStream, arg2 as Ref.ObjectRef<gestures.DragDelta>,
                arg3 as Ref.FloatRef, arg4 as gestures.DragLogic,
                arg5 as Ref.BooleanRef, arg0 as Float)
        }

    private fun invoke(
        blink: input.CursorBlink, mapping: editing.PositionMapping, value: editing.EditorValue, state: EditorState,
        color: graphics.ColorSource, scope: nodes.NodeDrawScope): Unit {
        // Content is drawn first so that the cursor is painted on top of it.
        scope.drawContent()
        val canvasScope = scope.scope
        val alpha = blink.animation.currentAlpha()
        // A fully transparent blink phase draws nothing.
        if (alpha != 0f) {
            val selection = value.selection
            // The high 32 bits of the packed selection give its start offset, which is then mapped
            // into transformed text.
            val offset = mapping.toTransformed((selection shr 32).toInt())
            val textLayout = state.layoutResult()?.layout
            // Without a layout result the cursor falls back to a zero rectangle at the origin.
            val bounds = if (textLayout != null) textLayout.cursorRect(offset) else geometry.Bounds(0f, 0f, 0f, 0f)
            // The thickness is converted to pixels, floored and kept at least 1; for example, 2.7
            // px becomes 2 and 0.4 px becomes 1.
            val stroke = floor(scope.toPixels(CursorMetrics.THICKNESS)).coerceAtLeast(1f)
            val half = stroke / 2
            // The x position is clamped so the stroke stays inside the canvas width, read from the
            // high 32 bits of packedSize. Because coerceAtLeast runs last, a canvas narrower than
            // the stroke gives x = half.
            val cx = (bounds.left + half)
                .coerceAtMost(java.lang.Float.intBitsToFloat((canvasScope.packedSize() shr 32).toInt()) - half)
                .coerceAtLeast(half)
            // An odd stroke is centred on a pixel middle and an even stroke sits on a pixel edge.
            // For example, cx 10.3 becomes 10.5 with stroke 1 and 10.0 with stroke 2.
            val xi = if (stroke.toInt() % 2 == 1)
                floor(cx) + 0.5f else Math.rint(cx.toDouble()).toFloat()
            // Each endpoint packs the raw x bits in the high word and the raw y bits in the low
            // word, so the segment is vertical from top to bottom.
            val start = (xi.toRawBits().toLong() shl 32) or (bounds.top.toRawBits().toLong() and 0xffffffffL)
            val end = (xi.toRawBits().toLong() shl 32) or (bounds.bottom.toRawBits().toLong() and 0xffffffffL)
            val canvas = canvasScope.drawParams.canvas
            val paint = canvasScope.strokePaint()
            val platformPaint = paint.nativePaint as Paint
            color.applyTo(alpha, canvasScope.packedSize(), paint)
            // Each paint property is written only when it differs from the wanted value, and any
            // shader left by applyTo is removed.
            if (paint.shader != null)
                paint.setShader(null)
            if (paint.mode != 3)
                paint.setMode(3)
            if (platformPaint.strokeWidth != stroke)
                paint.setStrokeWidth(stroke)
            if (platformPaint.strokeMiter != 4f)
                platformPaint.strokeMiter = 4f
            if (paint.capStyle() != 0)
                paint.setCapStyle(0)
            if (paint.joinStyle() != 0)
                paint.setJoinStyle(0)
            if (paint.quality() != 1)
                paint.setQuality(1)
            canvas.drawSegment(start, end, paint)
        }
    }

    private fun invoke(holder: launchers.LauncherHolder, resultRegistry: registry.ResultRegistry, ns: String,
                       contract: contracts.ResultContract, current: runtime.CurrentValue): Any {
        // The launcher returned by the registry for this key is stored on the holder, and the
        // returned registration refers to that same holder.
        holder.launcher = resultRegistry.register(ns, contract, app.telemetry.CallbackAdapter(current, 28))
        return DisposableRegistration(holder, 1)
    }

    private fun invoke(
                value: editing.EditorValue, adapter: input.InputAdapter, options: editing.InputOptions,
                handler: InputHandler, cb: Function1<*, *>, session: input.TextInputSession): Unit {
        val node = adapter.attachedNode
        session.textValue = value
        session.inputOptions = options
        session.handler = handler
        session.callback = cb
        // When the adapter has no attached node, both states and the settings are set to null.
        session.primaryState = node?.primaryState
        session.secondaryState = node?.secondaryState
        session.settings = if (node != null)
            nodes.NodeUtils.currentValueOf(node, platform.Locals.SETTINGS) as ViewSettings? else null
    }

    private fun invoke(
        stream: gestures.DragEventStream,
        accumulated: Ref.ObjectRef<gestures.DragDelta>,
        consumed: Ref.FloatRef, logic: gestures.DragLogic,
        changed: Ref.BooleanRef, floatValue: Float): Boolean {
        // The return value reports whether an event was read, and the totals change only in that
        // case.
        val delta = gestures.DragEventStream.nextDelta(stream.events)
        if (delta != null) {
            stream.record(delta)
            val next = accumulated.element.plus(delta)
            accumulated.element = next
            // The consumed amount is the direction-adjusted axis value of the whole accumulated
            // offset, not of this single delta.
            consumed.element = logic.applyDirection(logic.toAxisValue(next.offset))
            // The changed flag becomes true only when the new consumed amount is not near zero
            // relative to floatValue.
            changed.element = !gestures.FloatChecks.isNearZero(consumed.element - floatValue)
        }
        return delta != null
    }
}
