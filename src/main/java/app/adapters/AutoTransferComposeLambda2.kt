/*
 * Implements one function object whose behavior is picked by the integer `kind` fixed at
 * construction; `owner` holds the captured object and `invoke` casts both it and the argument to
 * the types that branch expects. The branches cover semantics updates, drag and scroll consumption
 * with clamping, cache recording under a lock, drawable and border drawing, context-menu
 * traversal, offset updates and plain delegation to serialization helpers. The secondary
 * constructor always yields kind 7, which wraps another instance and forwards each visited node's
 * menu data to it. A caller must pair each kind with matching owner and argument types, otherwise
 * the casts throw `ClassCastException`.
 */
package app.adapters

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.cache.DrawCacheScope
import app.canvas.TransformOps
import app.collections.CacheValue
import app.constraints.KeyHolder
import app.constraints.ModalDialog
import app.constraints.OffsetHolder
import app.constraints.ProviderKey
import app.constraints.ProviderKey2
import app.constraints.ProviderUtils
import app.constraints.ShapeSet
import app.constraints.SpacingTokens
import app.constraints.TextFieldKey
import app.constraints.TextHolder
import app.contextmenu.ContextMenuDataNode
import app.contextmenu.TextContextMenuNode
import app.conversions.SizeConversions
import app.cursor.CursorHolderKey
import app.drawing.CanvasScope
import app.drawing.FillStyle
import app.drawing.LayoutDrawScope
import app.drawing.StrokeStyle
import app.events.EventSink
import app.input.ValueMapper
import app.filters.FilterHolder
import app.geometry.OffsetValue
import app.geometry.RectHolder
import app.geometry.RoundedRect
import app.geometry.SizeUtils
import app.gestures.NodeHolder
import app.gestures.OffsetNode
import app.gestures.ScrollableContainerNode
import app.graphics.ArcSpec
import app.graphics.BitmapConfig
import app.graphics.CanvasUtils
import app.graphics.ColorFilters
import app.graphics.ColorTint
import app.graphics.ColorValue
import app.graphics.FilterFactory
import app.graphics.Icons
import app.graphics.MutableSpec
import app.graphics.PathImpl
import app.graphics.ShapeOutline
import app.graphics.ShapePath
import app.graphics.ShapeSpec
import app.graphics.TextLayoutSpec
import app.graphics.TextSpec
import app.input.UiEvent
import app.layout.PlacedCoordinates
import app.menus.ContextMenuData
import app.modifiers.CacheValue2
import app.modifiers.CursorAnchorHolder
import app.modifiers.LayoutNodeHolder
import app.modifiers.PaintHolder
import app.modifiers.ScrollHolder
import app.modifiers.ShapeHolder
import app.motion.MotionConfig
import app.motion.MotionState
import app.motion.ValueHolder
import app.nodes.NodeUtils
import app.nodes.TraversalNode
import app.runtime.DisposeScope
import app.runtime.IntStateCell
import app.runtime.ServiceHolder
import app.scaling.ScaleUtils
import app.selection.ContentSource
import app.selection.CursorAnchor
import app.selection.CursorSpec
import app.selection.CursorStyles
import app.semantics.SemanticsConfig
import app.semantics.SemanticsReceiver
import app.shapes.DefaultAnchor
import app.text.layout.CacheHolder
import app.theme.ThemeTokens
import app.units.FloatKt
import app.units.IntOffsetHolder
import app.units.PackedOffset
import app.units.ScreenDensity
import com.telmerel.android.transfer.WiFiDirectHelper
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

class AutoTransferComposeLambda2 : (Any?) -> Any? {

    /**
     * Selects the branch of `invoke`; values past 28 all fall into the final `else` branch.
     */
    @JvmField
    val kind: Int

    /**
     * Captured object that the chosen branch casts to its own type; it is never reassigned after
     * construction.
     */
    @JvmField
    val owner: Any?

    constructor(owner: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * The marker argument is ignored; this form always builds the kind 7 traversal visitor that
     * wraps `callback`.
     */
    constructor(callback: AutoTransferComposeLambda2, marker: MenuTraverseMarker?) {
        kind = 7
        owner = callback
    }

    override fun invoke(p1: Any?): Any? {
        val one = 1.0f
        val consumedFlag = 1
        // Only kind 18 reads or writes `stop`; every other branch returns before touching it.
        var stop = false
        when (kind) {
            0 -> {
                val source = owner as ContentSource
                val receiver = p1 as SemanticsReceiver
                val key = CursorStyles.handleInfoKey
                // The handle info carries the cursor kind, the source's current handle position, a
                // middle anchor and a `true` flag, and is written under the handle-info semantics
                // key.
                val info = CursorSpec(
                    CursorKind.Cursor,
                    source.handlePosition(),
                    CursorAnchor.Middle,
                    true
                )
                (receiver as SemanticsConfig).set(key, info)
                return Unit
            }
            1 -> {
                val range = owner as DragRange
                // The delta is clamped so the offset stays within [0, limit], and the amount
                // actually applied is returned. Example: offset 90, limit 100, delta 20 gives
                // target 110, so delta becomes 10, offset ends at 100 and 10 is returned; offset 3
                // with delta -5 gives target -2, so delta becomes -3.
                var delta = p1 as Float
                val offset = range.offset
                val target = offset.floatValue() + delta
                val limit = range.limit
                if (target > limit.floatValue()) {
                    delta = limit.floatValue() - offset.floatValue()
                } else if (target < 0.0f) {
                    delta = -offset.floatValue()
                }
                offset.setFloatValue(offset.floatValue() + delta)
                return delta
            }
            2 -> {
                // Passes the boolean result to the helper's `handleResult` and returns whatever it
                // yields.
                return WiFiDirectHelper.handleResult(owner as WiFiDirectHelper, p1 as Boolean)
            }
            3 -> {
                val filter = (owner as FilterHolder).filter
                // With no filter set, every value is accepted.
                return if (filter != null) filter.accept(p1) else true
            }
            4 -> {
                val holder = owner as CacheHolder
                // Creating the missing value, storing it in the table and recording the event all
                // happen under the holder's lock, so two callers cannot each create their own
                // value for the same entry. A null entry or key throws `NullPointerException`.
                synchronized(holder.lock) {
                    val entry = holder.entry!!
                    val key = entry.key!!
                    val index = entry.index
                    var value = entry.value
                    if (value == null) {
                        value = CacheValue()
                        entry.value = value
                        entry.table.store(key, value)
                    }
                    // The value passed to `record` is always non-null here, either the existing
                    // one or the one just stored.
                    entry.record(p1, index, key, value)
                }
                return Unit
            }
            5 -> {
                val drawable = owner as Drawable
                val scope = p1 as LayoutDrawScope
                val canvas = scope.drawContext().canvas()
                // the size is packed as two float bit patterns (width high, height low)
                drawable.setBounds(
                    0,
                    0,
                    java.lang.Float.intBitsToFloat((scope.size() shr 32).toInt()).toInt(),
                    java.lang.Float.intBitsToFloat((scope.size() and 0xffffffffL).toInt()).toInt()
                )
                drawable.draw(CanvasUtils.nativeCanvas(canvas))
                return Unit
            }
            6 -> {
                val node = owner as TextContextMenuNode
                val data = p1 as ContextMenuData
                // Runs the node's menu builder on the incoming data together with the node's
                // current composition-local value.
                node.menuBuilder.invoke(data, NodeUtils.currentValueOf(node, AndroidCompositionLocals_androidKt.b))
                return Unit
            }
            7 -> {
                val callback = owner as AutoTransferComposeLambda2
                val node = p1 as TraversalNode
                // Only context-menu data nodes may carry this traverse key; any other node type is
                // a programming error and throws.
                if (node !is ContextMenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                callback.invoke(node.menuData)
                // Always returns `true` after forwarding the node's menu data to the wrapped
                // callback.
                return true
            }
            8 -> {
                val data = owner as ContextMenuData
                (p1 as (Any?) -> Any?).invoke(data)
                return Unit
            }
            9 -> {
                val key = owner as CursorHolderKey
                // The dispose scope is only type-checked; the result is a `ValueProvider` built
                // from the key with kind 4.
                p1 as DisposeScope
                return ValueProvider(key, 4)
            }
            10 -> {
                val callback = owner as (Any?, Any?) -> Any?
                val converter = MotionConfig.converter
                val motion = p1 as MotionState
                // Reports the motion's current state value and its vector converted back through
                // the shared converter.
                callback.invoke(motion.state.value, converter.fromVector.invoke(motion.vector))
                return Unit
            }
            11 -> {
                (owner as EventSink).send(p1 as UiEvent)
                return Unit
            }
            12 -> {
                // Kinds 12 to 16 pass the owner and argument straight to static helpers of
                // kotlinx.serialization types and return their results unchanged.
                return SerialDescriptorImpl.b(owner as SerialDescriptorImpl, p1 as Int)
            }
            13 -> {
                return ObjectSerializer.a(owner as ObjectSerializer, p1 as ClassSerialDescriptorBuilder)
            }
            14 -> {
                return PluginGeneratedSerialDescriptor.a(owner as PluginGeneratedSerialDescriptor, p1 as Int)
            }
            15 -> {
                return TripleSerializer.a(owner as TripleSerializer, p1 as ClassSerialDescriptorBuilder)
            }
            16 -> {
                return SerializersModuleCollector.DefaultImpls.a(owner as KSerializer<*>, p1 as List<*>)
            }
            17 -> {
                // Border drawing: a filled shape, a stroked shape, or a cached bitmap for generic paths
                val node = owner as LayoutNodeHolder
                val scope = p1 as DrawCacheScope
                val width = node.borderWidth
                val result: DrawOutcome
                // A border is built only when the width in pixels is non-negative and both sides
                // of the size are positive; otherwise the `ValueMapper(5)` block is drawn instead.
                if (scope.density() * width >= 0.0f && SizeUtils.minDimension(scope.params.size()) > 0.0f) {
                    val widthPx: Float
                    // A width of exactly zero is drawn as a one-pixel hairline; any other width is
                    // converted to pixels and rounded up, so 1.5 at density 2 gives 3.
                    if (FloatKt.isEqual(node.borderWidth, 0.0f)) {
                        widthPx = 1.0f
                    } else {
                        widthPx = ceil(scope.density() * node.borderWidth)
                    }
                    val minDimension = SizeUtils.minDimension(scope.params.size())
                    val two = 2f
                    // The stroke is capped at half the smaller side, rounded up. Example: a 40 x 9
                    // size with an 8 px width gives min(8, ceil(4.5)) = 5, so `halfStroke` is 2.5.
                    val strokeWidth = Math.min(widthPx, ceil(minDimension / two))
                    val halfStroke = strokeWidth / two
                    // offset (halfStroke, halfStroke) packed as two float bit patterns
                    var topLeft = (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // Removing one full stroke from each dimension leaves the inset size, so 40 x
                    // 9 with a 5 px stroke gives 35 x 4.
                    val insetWidth = java.lang.Float.intBitsToFloat((scope.params.size() shr 32).toInt()) - strokeWidth
                    val insetHeight = java.lang.Float.intBitsToFloat((scope.params.size() and 0xffffffffL).toInt()) - strokeWidth
                    val insetSize = (insetWidth.toRawBits().toLong() shl 32) or (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = strokeWidth * two
                    val fillArea: Boolean
                    // When two strokes are wider than the smaller side, no hollow interior remains
                    // and the shape is filled. Example: stroke 5 on a 9 px side gives 10 > 9, so
                    // `fillArea` is true; on a 10 px side it is false.
                    if (doubleStroke > SizeUtils.minDimension(scope.params.size())) {
                        fillArea = true
                    } else {
                        fillArea = false
                    }
                    val outline = node.shape.createOutline(scope.params.size(), scope.params.layoutDirection, scope)
                    if (outline is ShapeSpec) {
                        val brush = node.brush
                        val path = outline.path
                        if (fillArea) {
                            // A fully covered arbitrary path needs no mask bitmap, so the outline
                            // and brush go straight to a draw block.
                            result = scope.onDraw(DrawBlockLambda(9, outline, brush))
                        } else {
                            val config: Int
                            val tint: ColorTint?
                            if (brush != null) {
                                tint = ColorFilters.tint(FilterFactory.Companion, ColorValue.withAlpha(1.0f, brush.color))
                                config = 1
                            } else {
                                config = 0
                                tint = null
                            }
                            val bounds = (path as PathImpl).bounds()
                            val top = bounds.top
                            val left = bounds.left
                            // The cache and its path are created once and reused across draws;
                            // `reset` clears the previous contents before the bounds rectangle and
                            // the outline are combined into it.
                            if (node.borderCache == null) {
                                node.borderCache = CacheValue2()
                            }
                            val cache = node.borderCache!!
                            var borderPath = cache.path
                            if (borderPath == null) {
                                borderPath = Icons.newPath()
                                cache.path = borderPath
                            }
                            borderPath.reset()
                            ShapePath.addRect(borderPath, bounds)
                            borderPath.combine(borderPath, path, 0)
                            val ref = Ref.ObjectRef<Any?>()
                            val bitmapWidth = ceil(bounds.right - left).toInt()
                            // integer size (width high, height low)
                            val bitmapSize = (ceil(bounds.bottom - top).toInt().toLong() and 0xffffffffL) or (bitmapWidth.toLong() shl 32)
                            val current = node.borderCache!!
                            var image = current.image
                            var canvas = current.canvas
                            val imageConfig = if (image != null) BitmapConfig(image.configValue()) else null
                            val configMatches: Int
                            // A cached image whose config value is 0 counts as matching any
                            // request; otherwise its config must equal `config`. When there is no
                            // cached image, the result is 0.
                            if (imageConfig == null || imageConfig.value != 0) {
                                val imageConfig2 = if (image != null) BitmapConfig(image.configValue()) else null
                                if (imageConfig2 == null || config != imageConfig2.value) {
                                    configMatches = 0
                                } else {
                                    configMatches = 1
                                }
                            } else {
                                configMatches = 1
                            }
                            var reuse = false
                            // The cached bitmap and canvas are reused only if both exist, the
                            // current draw size fits inside the bitmap and the config matches.
                            // Otherwise a new image sized to the path bounds replaces them.
                            if (image != null && canvas != null) {
                                val drawWidth = java.lang.Float.intBitsToFloat((scope.params.size() shr 32).toInt())
                                val bitmap: Bitmap = image.bitmap
                                if (!(drawWidth > bitmap.width) && (!(java.lang.Float.intBitsToFloat((scope.params.size()
                                            and 0xffffffffL).toInt()) > bitmap.height) && configMatches != 0)) {
                                    reuse = true
                                }
                            }
                            if (!reuse) {
                                image = ShapeOutline.createImage((bitmapSize shr 32).toInt(), (bitmapSize and 0xffffffffL).toInt(), config)
                                current.image = image
                                canvas = ShapeOutline.createCanvas(image)
                                current.canvas = canvas
                            }
                            // The offscreen draw scope is also created lazily and reused.
                            var drawScope = current.drawScope
                            if (drawScope == null) {
                                drawScope = CanvasScope()
                                current.drawScope = drawScope
                            }
                            val context = drawScope.context
                            val state = drawScope.params
                            val drawSize = SizeConversions.toSize(bitmapSize)
                            val layoutDirection = scope.params.layoutDirection
                            // Density, direction, canvas and size of the shared scope are swapped
                            // for this bitmap and set back afterwards, so later users of the
                            // cached scope see the state they had before.
                            val savedDensity = state.density
                            val savedDirection = state.layoutDirection
                            val savedCanvas = state.canvas
                            val savedSize = state.size
                            state.density = scope
                            state.layoutDirection = layoutDirection
                            state.canvas = canvas!!
                            state.size = drawSize
                            // Paired with the `restore` after drawing; the canvas is first cleared
                            // by filling the whole bitmap with black.
                            canvas.save()
                            val black = ColorValue.black
                            LayoutDrawScope.drawRectWithDefaults(drawScope, black, 0L, drawSize, 0.0f, 58)
                            // Translating by minus the bounds origin maps the path's top-left
                            // corner onto the bitmap origin; the `finally` block undoes the
                            // translation even if drawing throws.
                            val dx = -left
                            val dy = -top
                            (context.transform as TransformOps).translate(dx, dy)
                            try {
                                // The stroke is doubled because a stroke is centered on the path,
                                // so only half of it falls on each side of the outline.
                                LayoutDrawScope.drawPathWithDefaults(drawScope, outline.path, brush, 0.0f, StrokeStyle(0, 0, doubleStroke, 0.0f, 30), 52)
                                val scopeWidth = java.lang.Float.intBitsToFloat((drawScope.size() shr 32).toInt())
                                val extra = 1f
                                // Scaling by (size + 1) / size around the center enlarges the
                                // second path by about one pixel overall; a width of 20 gives a
                                // factor of 1.05.
                                val scaleX = (scopeWidth + extra) / java.lang.Float.intBitsToFloat((drawScope.size() shr 32).toInt())
                                val scaleY = (java.lang.Float.intBitsToFloat((drawScope.size() and 0xffffffffL).toInt()) + extra) /
                                        java.lang.Float.intBitsToFloat((drawScope.size() and 0xffffffffL).toInt())
                                val center = drawScope.center()
                                val contextSize = context.size()
                                // The save and restore bracket only the scaling, and the context
                                // size is put back as well.
                                context.canvas().save()
                                try {
                                    (context.transform as TransformOps).scale(scaleX, scaleY, center)
                                    LayoutDrawScope.drawPathWithDefaults(drawScope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    context.canvas().restore()
                                    context.setSize(contextSize)
                                }
                            } finally {
                                (context.transform as TransformOps).translate(-dx, -dy)
                            }
                            canvas.restore()
                            state.density = savedDensity
                            state.layoutDirection = savedDirection
                            state.canvas = savedCanvas
                            state.size = savedSize
                            // `prepareToDraw` readies the bitmap before it is drawn; the ref hands
                            // the finished image to the draw block together with the bounds, size
                            // and tint.
                            image!!.bitmap.prepareToDraw()
                            ref.element = image
                            result = scope.onDraw(CursorAnchorHolder(bounds, ref, bitmapSize, tint))
                        }
                    } else if (outline is ArcSpec) {
                        val brush = node.brush
                        val rounded = outline.roundRect
                        // A rounded rectangle that `DefaultAnchor.isSimple` accepts is drawn
                        // directly using only its top-left radius.
                        if (DefaultAnchor.isSimple(rounded)) {
                            val cornerRadius = rounded.topLeftRadius
                            val stroke = StrokeStyle(0, 0, strokeWidth, 0.0f, 30)
                            result = scope.onDraw(PaintHolder(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, insetSize, stroke))
                        } else {
                            // Otherwise the border path is rebuilt from the outer rounded
                            // rectangle, and unless the area is filled, an inner rectangle is
                            // combined in.
                            if (node.borderCache == null) {
                                node.borderCache = CacheValue2()
                            }
                            val cache = node.borderCache!!
                            var borderPath = cache.path
                            if (borderPath == null) {
                                borderPath = Icons.newPath()
                                cache.path = borderPath
                            }
                            borderPath.reset()
                            ShapePath.addRoundRect(borderPath, rounded)
                            if (!fillArea) {
                                val innerPath = Icons.newPath()
                                // The inner rectangle spans from (stroke, stroke) to (width -
                                // stroke, height - stroke) with each radius shrunk by the stroke;
                                // a 40 x 10 shape with stroke 2 gives 2, 2, 38, 8.
                                val right = rounded.width() - strokeWidth
                                val bottom = rounded.height() - strokeWidth
                                val topLeftRadius = ScaleUtils.shrinkRadius(strokeWidth, rounded.topLeftRadius)
                                val topRightRadius = ScaleUtils.shrinkRadius(strokeWidth, rounded.topRightRadius)
                                val bottomLeftRadius = ScaleUtils.shrinkRadius(strokeWidth, rounded.bottomLeftRadius)
                                val bottomRightRadius = ScaleUtils.shrinkRadius(strokeWidth, rounded.bottomRightRadius)
                                ShapePath.addRoundRect(
                                    innerPath,
                                    RoundedRect(strokeWidth, strokeWidth, right, bottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                )
                                borderPath.combine(borderPath, innerPath, 0)
                            }
                            result = scope.onDraw(DrawBlockLambda(8, borderPath, brush))
                        }
                    } else {
                        // Here the outline is a plain rectangle: when filled, it covers the full
                        // size from the origin; otherwise it is stroked over the inset size
                        // starting at the half-stroke offset.
                        if (outline !is TextSpec) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = node.brush
                        if (fillArea) {
                            topLeft = 0L
                        }
                        val drawSize = if (fillArea) scope.params.size() else insetSize
                        val style = if (fillArea) FillStyle.fill else StrokeStyle(0, 0, strokeWidth, 0.0f, 30)
                        result = scope.onDraw(ShapeHolder(brush, topLeft, drawSize, style))
                    }
                } else {
                    // Also reached for an empty size or a negative pixel width.
                    result = scope.onDraw(ValueMapper(5))
                }
                return result
            }
            18 -> {
                val flag = owner as Ref.BooleanRef
                val node = p1 as TraversalNode
                // Once the flag is set, it stays set. Example: unset flag and an enabled
                // scrollable node give `stop` true, so the flag becomes true and `false` is
                // returned; every later node also gets `false`.
                if (!flag.element) {
                    if ((node as ScrollableContainerNode).enabled) {
                        stop = true
                    }
                } else {
                    stop = true
                }
                flag.element = stop
                return !stop
            }
            19 -> {
                val holder = owner as ScrollHolder
                val delta = p1 as Float
                val position = holder.position
                // The fractional `remainder` left over from earlier calls is added in before
                // clamping, so sub-pixel deltas accumulate instead of being lost.
                val target = position.intValue() + delta + holder.remainder
                val clamped = target.coerceIn(0.0f, holder.maxState.currentValue().toFloat())
                val consumedAll = if (target != clamped) 0 else consumedFlag
                val consumed = clamped - position.intValue()
                // Only whole pixels move the position, and the rounding error carries over.
                // Example: position 10, remainder 0.3, delta 2.4 gives target 12.7, consumed 2.7,
                // position 13 and remainder -0.3, and the full 2.4 is returned.
                val rounded = Math.round(consumed)
                position.setIntValue(position.intValue() + rounded)
                holder.remainder = consumed - rounded
                // When clamping cut the move short, only the consumed part is returned. Example:
                // position 98, delta 5, max 100 gives 2.0.
                return if (consumedAll == 0) consumed else delta
            }
            20 -> {
                val holder = owner as NodeHolder
                val coordinates = p1 as PlacedCoordinates
                val viewport = holder.viewportNode
                viewport.coordinates = coordinates
                // A pending check starts a scroll only when a focused rectangle exists and is not
                // fully inside the viewport; the flag is cleared in every case.
                if (viewport.checkPending) {
                    val rect = viewport.focusedRect()
                    if (rect != null && !viewport.isFullyVisible(rect, viewport.viewportSize)) {
                        viewport.scrollRequested = true
                        viewport.startScroll()
                    }
                }
                viewport.checkPending = false
                return Unit
            }
            21 -> {
                val node = owner as OffsetNode
                val offset = p1 as OffsetValue
                // The result of `applyOffset`, using the node's direction and mode, is wrapped in
                // a new offset value.
                val adjusted = node.applyOffset(node.direction, offset.packed, node.mode)
                return OffsetValue(adjusted)
            }
            22 -> {
                val holder = owner as OffsetHolder
                val size = p1 as IntOffsetHolder
                // Offset is the anchor minus the height held in the low 32 bits; height 50 with
                // anchor 30 gives -20.
                holder.offset = -((size.packed and 0xffffffffL).toInt() - holder.anchor.currentValue())
                return Unit
            }
            23 -> {
                val holder = owner as ProviderKey
                val scope = p1 as DrawCacheScope
                // The stored thickness is converted to pixels through the scope's density.
                val thickness = (holder.thickness.read() as FloatKt).value
                val thicknessPx = scope.density() * thickness
                val outlinePath = Icons.newPath()
                val customShape = holder.shape
                // A shape set on the holder wins; without one, the shape comes from the current
                // theme shapes via `ThemeTokens.shapeToken`.
                val outline = (customShape
                    ?: ProviderUtils.resolveShape(NodeUtils.currentValueOf(holder, ProviderUtils.localShapes) as ShapeSet, ThemeTokens.shapeToken))
                    .createOutline(scope.params.size(), scope.params.layoutDirection, scope)
                if (outline is TextSpec) {
                    ShapePath.addRect(outlinePath, outline.rect)
                } else if (outline is ArcSpec) {
                    ShapePath.addRoundRect(outlinePath, outline.roundRect)
                } else {
                    if (outline !is ShapeSpec) {
                        throw NoWhenBranchMatchedException()
                    }
                    ShapePath.addPath(outlinePath, outline.path)
                }
                val bottomStrip = Icons.newPath()
                // The strip covers the bottom `thicknessPx` of the area. Example: height 48 with
                // thickness 2 at density 3 gives a strip from y 42 to 48 across the full width; it
                // is then combined with the outline path.
                ShapePath.addRect(
                    bottomStrip,
                    RectHolder(
                        0.0f,
                        java.lang.Float.intBitsToFloat((scope.params.size() and 0xffffffffL).toInt()) - thicknessPx,
                        java.lang.Float.intBitsToFloat((scope.params.size() shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((0xffffffffL and scope.params.size()).toInt())
                    )
                )
                val clipped = Icons.newPath()
                clipped.combine(bottomStrip, outlinePath, 1)
                return scope.onDraw(DrawBlockLambda(17, clipped, holder))
            }
            24 -> {
                val holder = owner as ValueHolder
                val layer = p1 as TextLayoutSpec
                val fraction = (holder.currentValue() as Number).toFloat()
                val target = ProviderKey2.targetSize(layer, fraction)
                val current = ProviderKey2.currentSize(layer, fraction)
                // A zero current size would divide by zero, so the scale falls back to 1.
                val scale = if (current != 0.0f) target / current else one
                val mutableLayer = layer as MutableSpec
                mutableLayer.setScale(scale)
                mutableLayer.setOrigin(ProviderKey2.origin)
                return Unit
            }
            25 -> {
                val dialog: Dialog = owner as ModalDialog
                p1 as DisposeScope
                // The dialog is shown right away, and the returned provider, built with kind 8,
                // holds it for the dispose scope.
                dialog.show()
                return ValueProvider(dialog, 8)
            }
            26 -> {
                val state = owner as ServiceHolder
                // Only the width, held in the high 32 bits of the packed size, is written to the
                // int state.
                val width = ((p1 as IntOffsetHolder).packed shr 32).toInt()
                (state as IntStateCell).setIntValue(width)
                return Unit
            }
            27 -> {
                val holder = owner as TextHolder
                val density = p1 as ScreenDensity
                val offset = holder.state.offsetState.floatValue()
                // A stored offset is rounded and used as is. When the offset is NaN, the result is
                // 0 if collapsed, or else the spacing token in negative pixels.
                val x = if (!java.lang.Float.isNaN(offset)) offset.roundToInt() else if (holder.isCollapsed()) 0 else -density.roundToPx(SpacingTokens.spacing)
                // Packs x into the high 32 bits with y fixed at 0.
                return PackedOffset((x.toLong() shl 32) or (0L and 0xffffffffL))
            }
            28 -> {
                val key = owner as TextFieldKey
                // Matches only a holder whose key equals this one.
                return (p1 as KeyHolder).key == key
            }
            else -> {
                val density = owner as ScreenDensity
                p1 as Float
                // The float argument is ignored; the result is always `toDp(56)` for this density.
                return density.toDp(56)
            }
        }
    }
}
