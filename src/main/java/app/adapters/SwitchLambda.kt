/*
 * Packs many unrelated one-argument callbacks into one function class. The integer kind picks a
 * branch of invoke, and that branch casts the two captured values and the argument to the types it
 * needs. Several branches register something and then return a DisposeSwitchLambda built from a
 * related kind and the same pair, which the caller keeps in order to undo the registration. Kind
 * 27 creates a second SwitchLambda of kind 28 around an outline it computes. A captured value or
 * argument of the wrong type throws ClassCastException at the first cast that reads it.
 */
package app.adapters

import android.view.View
import com.telmerel.android.ui.permissions.onPermissionResult
import drawing.DrawBlockLambda
import effects.EffectResultLambda
import kotlin.jvm.internal.Ref
import kotlin.text.MatchResult
import n1.l3_2
import q2.a8_2
import q2.b8_2
import q2.f7_2
import q2.fa_2
import q2.g9_2
import q2.k4_2
import q2.l6_2
import q2.n7_2
import q2.n9_2
import u2.n3_2

/**
 * The kind is fixed at construction, so an instance always runs the same branch of invoke.
 */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    // Takes the two captured values in reverse order.
    constructor(kind: Int, second: Any?, first: Any?, reversed: Boolean) : this(kind, first, second)

    /**
     * Always builds kind 26 with size as first and scale as second; owner is not stored.
     */
    constructor(owner: n9_2, scale: j1.n1_2, size: u2.i1_2) : this(26, size, scale)

    /**
     * A kind outside 0 through 28 falls to the last branch, which needs an Int argument.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as u2.i1_2
                val registry = second as p1.j_2
                // The argument is only cast and never used, so null passes and any other type
                // throws.
                arg as u2.k0_2?
                return DisposeSwitchLambda(0, state, registry)
            }

            1 -> {
                // The captured values are passed in second-then-first order.
                return onPermissionResult(
                    second as Function0<*>,
                    first as u2.i1_2,
                    arg as Map<*, *>
                )
            }

            2 -> {
                val source = first as j1.j0_2
                val interaction = second as j1.g0_2
                arg as u2.k0_2?
                source.a.c(interaction)
                // source.b.value is set to true only after source.a.c has received the
                // interaction, and the kind 5 disposer gets the same pair.
                source.b.value = true
                return DisposeSwitchLambda(5, source, interaction)
            }

            3 -> {
                val scope = first as kc.e0_2
                val owner = second as j1.p1_2
                arg as u2.k0_2?
                kc.h0_2.m(scope, null, j1.o1_2(owner, null), 1)
                // The scope and a new j1.o1_2 wrapping owner go to kc.h0_2.m, and an
                // EffectResultLambda of kind 2 is returned as the result.
                return EffectResultLambda(2)
            }

            4 -> {
                val owner = first as j1.p1_2
                val child = second as j1.p1_2
                arg as u2.k0_2?
                owner.j.add(child)
                // owner.j gets the child before the kind 6 disposer for the same pair is returned.
                return DisposeSwitchLambda(6, owner, child)
            }

            5 -> {
                val owner = first as j1.p1_2
                val link = second as j1.k1_2
                // Nothing is added here; only the kind 7 disposer is built.
                arg as u2.k0_2?
                return DisposeSwitchLambda(7, owner, link)
            }

            6 -> {
                val owner = first as j1.p1_2
                val entry = second as j1.n1_2
                arg as u2.k0_2?
                owner.i.add(entry)
                // owner.i gets the entry and the kind 8 disposer receives the same pair.
                return DisposeSwitchLambda(8, owner, entry)
            }

            7 -> {
                val start = first as Ref.IntRef
                val end = second as Ref.IntRef
                val match = arg as MatchResult
                // A start of -1 means unset, so only the first match writes the start.
                if (start.element == -1) {
                    start.element = match.range.first
                }
                // Each match moves the end past its last character, so start..end becomes an
                // end-exclusive span from the first match to the last. For example, matches at
                // 2..4 and 7..9 give start 2 and end 10.
                end.element = match.range.last + 1
                return ""
            }

            8 -> {
                val brush = first as n3.i_2
                val stroke = second as n3.q_2
                val scope = arg as g4.t0_2
                // scope.b() runs before drawing. Kinds 8 and 9 pass the same trailing arguments to
                // p3.f_2.v and differ only in passing the brush or outline.e.
                scope.b()
                p3.f_2.v(scope, brush, stroke, 0.0f, null, 60)
                return Unit
            }

            9 -> {
                val outline = first as n3.s0_2
                val stroke = second as n3.q_2
                val scope = arg as g4.t0_2
                scope.b()
                p3.f_2.v(scope, outline.e, stroke, 0.0f, null, 60)
                return Unit
            }

            10 -> {
                val registry = second as p1.j_2
                val handle = first as p1.h_2
                // The Throwable, which may be null, is ignored; registry.c receives the handle in
                // every case.
                arg as Throwable?
                registry.c(handle)
                return Unit
            }

            11 -> {
                val action = first as Function0<*>
                val shouldClose = second as Function0<*>?
                val closeable = arg as d2.h_2
                // The action runs before the predicate is checked, and if it throws, neither the
                // predicate nor close runs.
                action.invoke()
                // Without a predicate the target is always closed
                val close = if (shouldClose != null) shouldClose.invoke() as Boolean else true
                // A predicate that returns a non-Boolean throws at the cast above.
                if (close) {
                    closeable.close()
                }
                return Unit
            }

            12 -> {
                val node = first as n1.p_2
                val scope = second as n1.u_2
                val delta = (arg as n1.j0_2).a
                // When node.f1() is true, the delta is scaled through m3.e_2.g with -1.0f instead
                // of 1.0f.
                val offset = if (node.f1()) m3.e_2.g(-1.0f, delta) else m3.e_2.g(1.0f, delta)
                // The packed offset holds x in the high and y in the low 32 bits
                val value = Float.fromBits(
                    (if (node.t0 == n1.x1_2.Vertical) offset and 0xffffffffL else offset shr 32).toInt()
                )
                // For Vertical the low half is used, and for any other orientation the high half.
                // For example, halves holding 3.0f and -5.0f give -5.0f when Vertical and 3.0f
                // otherwise, and node.s0.e converts that value before it is passed to n1.u_2.b.
                n1.u_2.b(scope, node.s0.e(value))
                return Unit
            }

            13 -> {
                val holder = first as j.n0_2
                val entry = second as n1.b0_2
                // The argument is ignored, and holder.q must be a w2.b_2 or the cast throws.
                arg as Throwable?
                (holder.q as w2.b_2).k(entry)
                return Unit
            }

            14 -> {
                val target = first as a8_2
                val node = second as n1.h1_2
                val delta = (arg as n1.j0_2).a
                // Uses the same sign flip and component choice as kind 12, but keyed on node.x0.
                val offset = if (node.x0) m3.e_2.g(-1.0f, delta) else m3.e_2.g(1.0f, delta)
                val orientation = node.t0
                // The packed offset holds x in the high and y in the low 32 bits
                val value = Float.fromBits(
                    (if (orientation == n1.x1_2.Vertical) offset and 0xffffffffL else offset shr 32).toInt()
                )
                // When target.a is 0 the float goes straight to a b8_2. Any other value converts
                // the float through state.e and hands the result, with state.n, to r2.o_2.a.
                when (target.a) {
                    0 -> (target.b as b8_2).a(value)
                    else -> {
                        val state = target.b as r2.p_2
                        r2.o_2.a(state.n, state.e(value))
                    }
                }
                return Unit
            }

            15 -> {
                val scope = first as n1.r2_2
                val node = second as n1.t2_2
                val delta = (arg as n1.j0_2).a
                // Only the last argument to m3.e_2.a differs: 1 for Horizontal and 2 for any other
                // orientation.
                val offset =
                    if (node.d == n1.x1_2.Horizontal) m3.e_2.a(delta, 0.0f, 1) else m3.e_2.a(delta, 0.0f, 2)
                scope.a(1, offset)
                return Unit
            }

            16 -> {
                val node = first as l3_2
                val onDelta = second as (Float) -> Any?
                arg as Long
                // node.e is read and reset to zero before onDelta runs, so anything the callback
                // adds to node.e stays for the next call. The Long argument is only cast, so null
                // throws.
                val pending = node.e
                node.e = 0.0f
                onDelta(pending)
                return Unit
            }

            17 -> {
                val brush = first as n3.i_2
                val node = second as q2.r2_2
                val scope = arg as g4.t0_2
                scope.b()
                // A null q0 throws NullPointerException here.
                val color = node.q0!!
                val packedColor = (color.d() as n3.x_2).a
                p3.f_2.v(scope, brush, n3.m1_2(packedColor), 0.0f, null, 60)
                return Unit
            }

            18 -> {
                val state = first as f7_2
                val fraction = second as j1.c_2
                val scope = arg as n3.i0_2
                val offset = state.d.j.e()
                // Height is the low 32 bits of the packed size
                val height = Float.fromBits(((scope as n3.g1_2).X and 0xffffffffL).toInt())
                // All three layer writes are skipped when the offset or the height is NaN, or the
                // height is zero, which keeps the division below defined. For example, offset 20
                // and height 80 give (20 + 80) / 80 = 1.25 as the value passed with 0.5f to
                // n3.f1_2.h.
                if (!offset.isNaN() && !height.isNaN() && height != 0.0f) {
                    // The same float feeds both k4_2.d and k4_2.e, and fraction.d() must return a
                    // Number.
                    val value = (fraction.d() as Number).toFloat()
                    val scaleX = k4_2.d(scope, value)
                    val layer = scope as n3.g1_2
                    layer.e(scaleX)
                    layer.f(k4_2.e(scope, value))
                    layer.l(n3.f1_2.h(0.5f, (offset + height) / height))
                }
                return Unit
            }

            19 -> {
                val color = first as n3_2
                val width = second as n3_2
                val scope = arg as p3.f_2
                val strokeWidth = scope.Z(l6_2.c)
                val packedColor = (color.value as n3.x_2).a
                // The first G call uses center minus halfStroke. For example, a center of 24 and a
                // stroke of 4 give 22.
                val center = scope.Z(t2.n0_2.c / 2f)
                val halfStroke = strokeWidth / 2f
                p3.f_2.G(scope, packedColor, center - halfStroke, 0L, p3.k(0, 0, strokeWidth, 0.0f, 30), 108)
                // The second draw happens only when the width is above zero.
                if ((width.value as d5.h_2).c.compareTo(0f) > 0) {
                    p3.f_2.G(
                        scope,
                        (color.value as n3.x_2).a,
                        scope.Z((width.value as d5.h_2).c) - halfStroke,
                        0L,
                        p3.i_2.a,
                        108
                    )
                }
                return Unit
            }

            20 -> {
                val holder = first as r2.o0_2
                val start = second as r1.k1_2
                val end = arg as r1.k1_2
                // The start is captured and the end arrives as the argument, and each call
                // replaces holder.a.value with a new pair.
                holder.a.value = r1.a0_2(start, end)
                return Unit
            }

            21 -> {
                val node = first as r1.o0_2
                val placeable = second as e4.g1_2
                val scope = arg as e4.f1_2
                // node.Z chooses between e4.f1_2.i and e4.f1_2.f, and both receive node.X and
                // node.Y converted through scope.l0.
                if (node.Z) {
                    e4.f1_2.i(scope, placeable, scope.l0(node.X), scope.l0(node.Y))
                } else {
                    e4.f1_2.f(scope, placeable, scope.l0(node.X), scope.l0(node.Y))
                }
                return Unit
            }

            22 -> {
                val node = first as r1.p0_2
                val placeable = second as e4.g1_2
                val scope = arg as e4.f1_2
                // Packed offset: x in the high, y in the low 32 bits
                val offset = (node.X.invoke(scope) as d5.o_2).a
                // node.X is called with the scope on every invoke. The halves are read as ints, so
                // 0x0000000A00000014 gives x 10 and y 20, and a low half of 0xFFFFFFFF gives y -1.
                if (node.Y) {
                    e4.f1_2.k(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    e4.f1_2.m(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                return Unit
            }

            23 -> {
                val node = first as r1.q0_2
                val placeable = second as e4.g1_2
                val scope = arg as e4.f1_2
                // Works like kind 21, but the choice is keyed on node.l0.
                if (node.l0) {
                    e4.f1_2.i(scope, placeable, scope.l0(node.X), scope.l0(node.Y))
                } else {
                    e4.f1_2.f(scope, placeable, scope.l0(node.X), scope.l0(node.Y))
                }
                return Unit
            }

            24 -> {
                val holder = first as r1.m1_2
                val view = second as View
                arg as u2.k0_2?
                val listener = holder.u
                // Only the first owner registers the listener on the view
                if (holder.t == 0) {
                    y5.i0_2.i(view, listener)
                    // Insets are requested at once only if the view is already attached.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    y5.q0_2.k(view, listener)
                }
                // The counter rises on every call, not only the first, so later calls skip the
                // registration block above.
                holder.t++
                return DisposeSwitchLambda(9, holder, view)
            }

            25 -> {
                val scope = first as kc.e0_2
                val state = second as fa_2
                val focusState = arg as l3.w_2
                // Each focus change passes a new n7_2, built from the focus state and state, to
                // kc.h0_2.m; a null argument throws.
                kc.h0_2.m(scope, null, n7_2(focusState, state, null, 3), 3)
                return Unit
            }

            26 -> {
                val scale = second as n3_2
                val size = first as u2.i1_2
                val source = arg as m3.k
                // The factor multiplies both components of the source size.
                val factor = (scale.value as Number).toFloat()
                // Packed size: width in the high, height in the low 32 bits
                val width = Float.fromBits((source.a shr 32).toInt()) * factor
                val height = Float.fromBits((source.a and 0xffffffffL).toInt()) * factor
                // size.value is written only when a component differs, so an unchanged result
                // causes no write, while a NaN component always compares unequal and always
                // writes. For example, a 100 by 50 source with factor 2 stores 200 by 100.
                if (Float.fromBits(((size.value as m3.k).a shr 32).toInt()) != width ||
                    Float.fromBits(((size.value as m3.k).a and 0xffffffffL).toInt()) != height
                ) {
                    // The height bits are masked before the OR, because toLong sign-extends and
                    // would otherwise fill the high half of a negative height.
                    val packed = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                    size.value = m3.k(packed)
                }
                return Unit
            }

            27 -> {
                val shape = first as n3.k1_2
                val border = second as g9_2
                val scope = arg as k3.c_2
                // The outline is computed once per invoke from scope.c and captured with the
                // border in a kind 28 lambda, which DrawBlockLambda wraps with 19.
                val outline = shape.a(scope.c.h(), scope.c.layoutDirection, scope)
                val draw = SwitchLambda(28, outline, border)
                return scope.b(DrawBlockLambda(draw, 19))
            }

            28 -> {
                val outline = first as n3.f1_2
                val border = second as g9_2
                // border.a() is read on every draw, not at the time kind 27 ran.
                n3.f1_2.l(arg as p3.f_2, outline, border.a())
                return Unit
            }

            else -> {
                val provider = first as u1.e0_2
                val measure: u1.z = second as u1.r_2
                val line = provider.b(arg as Int)
                var index = line.a
                val spans = line.b
                // The result is presized to one entry per span.
                val result = ArrayList<Any?>(spans.size)
                var offset = 0
                // Pairs each running index with measure.a(offset, span), where offset is the sum
                // of the earlier spans. For example, spans 2 and 3 starting at index 5 give (5,
                // a(0, 2)) and (6, a(2, 3)).
                for (i in 0 until spans.size) {
                    val span = (spans[i] as u1.b_2).a.toInt()
                    result.add(index to d5.b_2(measure.a(offset, span)))
                    index++
                    offset += span
                }
                return result
            }
        }
    }
}
