/*
 * Dispatches on kind to one of thirteen branches, each casting target, source and the two call
 * arguments to the types it expects. Kinds 0 to 3 and 5 to 8 only forward target, source and the
 * composer from p1 to another function, together with a value from u2.b_2.v, and ignore p2. Kind 4
 * fills a text menu and kind 9 computes grid column sizes and positions. Kind 10 handles one slot
 * entry, kind 11 runs a measure with a wrapped scope, and every other kind applies a scroll delta.
 * Only kinds 9 and 11 return something other than Unit.
 */
package app.compose

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification

import app.ui.composables.b0_2

import e4.a2_2

import kc.e0_2

import kotlin.jvm.internal.Ref

import l2.a1_2
import l2.p0_2

import q2.c1_2
import q2.c5_2
import q2.d1_2
import q2.h7_2
import q2.i1_2

import r4.i0_2
import r4.u0_2

import u2.c3_2
import u2.j2_2
import u2.s2_2

import v1.c0_2
import v1.y_2

class MultiPurposeLambda(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val source: Any?
) : (Any?, Any?) -> Any? {
    /**
     * unusedFlag is ignored; kindCode becomes kind and moves to the front of the primary
     * constructor's arguments.
     */
    constructor(
        target: Any?, source: Any?, unusedFlag: Int, kindCode: Int
    ) : this(
        kindCode, target, source
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = target as d2.h_2
                val data = source as d2.d_2
                val composer = p1 as u2.p_2
                // These forwarding branches pass u2.b_2.v(1), except kinds 1 and 3, which pass
                // u2.b_2.v(49).
                q_2.a(scope, data, composer, u2.b_2.v(1))
                return Unit
            }

            1 -> {
                val owner = target as w_2
                val drawable = source as Drawable
                val composer = p1 as u2.p_2
                owner.a(drawable, composer, u2.b_2.v(49))
                return Unit
            }

            2 -> {
                val modifier = target as g3.u_2
                @Suppress("UNCHECKED_CAST")
                val callback = source as Function1<Any?, Unit>
                val composer = p1 as u2.p_2
                b0.c_2.a(modifier, callback, composer, u2.b_2.v(1))
                return Unit
            }

            3 -> {
                val modifier = target as g3.u_2
                val body = source as c3.t_2
                val composer = p1 as u2.p_2
                android.support.v4.media.session.c_2.e(modifier, body, composer, u2.b_2.v(49))
                return Unit
            }

            4 -> {
                // Builds the text context menu, with text classification actions where available
                val manager = target as a1_2
                val scope = source as e0_2
                val menu = p1 as c2.a_2
                val context = p2 as Context
                val enabled = manager.m.value as Boolean
                val textValue = manager.l()
                var classification: TextClassification? = null
                val text = textValue?.q
                val selection = manager.w
                val transformedSelection = if (selection != null) {
                    // The packed Long holds the start in its high 32 bits and the end in its low
                    // 32 bits, and each is mapped through offsetMapping.n. Example: packed (3 shl
                    // 32) or 7 gives 3 and 7 before mapping.
                    val packed = selection.a
                    val offsetMapping = manager.b
                    val range = i0_2.b(
                        offsetMapping.n((packed shr 32).toInt()),
                        offsetMapping.n((packed and 0xffffffffL).toInt())
                    )
                    u0_2(range)
                } else {
                    null
                }
                val behaviors = manager.j
                val fallback = a2.m_2(manager, scope, context, 10)
                val localHolder = l2.r_2.a
                // The classification path needs API 28 or later, non-null text and selection, and
                // behaviors of type l2.p_2. In every other case only the fallback runs, followed
                // by b2.b_2.a when text and selection both exist.
                if (Build.VERSION.SDK_INT >= 28 && text != null && transformedSelection != null && behaviors != null && behaviors is l2.p_2) {
                    val range = transformedSelection.a
                    val classifierHolder = behaviors.h
                    val pending = behaviors.e
                    // A cached result is used only if pending.e() is true, the cache is non-null,
                    // its range matches per u0_2.b and its text equals the current text.
                    // pending.f(null) then runs whether or not it matched; if e() is false,
                    // classification stays null.
                    if (pending.e()) {
                        val cached = behaviors.g.value as p0_2?
                        classification = if (cached != null && u0_2.b(range, cached.b) && text == cached.a)
                            cached.c else null
                        pending.f(null)
                    }
                    if (classification == null) {
                        fallback.invoke(menu)
                    } else {
                        // Item 0 is added before the fallback items. A classification with no
                        // actions still gets one item, at index -1, if it has an icon or a label
                        // and also an intent or a click listener.
                        if (!classification.actions.isEmpty()) {
                            menu.a.g(d2.i_2(classifierHolder, classification, 0))
                        } else if ((classification.icon != null
                                    || !TextUtils.isEmpty(classification.label)) && (classification.intent
                                    != null || classification.onClickListener != null)
                        ) {
                            menu.a.g(d2.i_2(classifierHolder, classification, -1))
                        }
                        fallback.invoke(menu)
                        val actions = classification.actions
                        val size = actions.size
                        // Index 0 was added above, so the loop adds only the remaining actions,
                        // after the fallback. Example: three actions give item 0 before the
                        // fallback and items 1 and 2 after it.
                        for (index in 0 until size) {
                            val action: RemoteAction = actions[index]
                            if (index > 0) {
                                menu.a.g(d2.i_2(classifierHolder, classification, index))
                            }
                        }
                    }
                    b2.b_2.a(menu, context, enabled, text, transformedSelection.a)
                } else {
                    fallback.invoke(menu)
                    if (text != null && transformedSelection != null) {
                        b2.b_2.a(menu, context, enabled, text, transformedSelection.a)
                    }
                }
                return Unit
            }

            5 -> {
                val owner = target as m1.d_2
                val data = source as m1.c_2
                val composer = p1 as u2.p_2
                owner.a(data, composer, u2.b_2.v(1))
                return Unit
            }

            6 -> {
                val owner = target as c1_2
                val data = source as e8.i_2
                val composer = p1 as u2.p_2
                owner.a(data, composer, u2.b_2.v(1))
                return Unit
            }

            7 -> {
                val owner = target as d1_2
                val data = source as c5_2
                val composer = p1 as u2.p_2
                owner.a(data, composer, u2.b_2.v(1))
                return Unit
            }

            8 -> {
                val owner = target as i1_2
                val data = source as h7_2
                val composer = p1 as u2.p_2
                owner.a(data, composer, u2.b_2.v(1))
                return Unit
            }

            9 -> {
                // Splits the available grid width into column sizes and positions
                val cells = target as u1.a_2
                val arrangement = source as r1.f_2
                val density = p1 as d5.d_2
                val constraints = p2 as d5.b_2
                if (d5.b_2.h(constraints.a) == Int.MAX_VALUE) {
                    q1.a_2.a("LazyVerticalGrid's width should be bound by parent.")
                }
                val gridWidth = d5.b_2.h(constraints.a)
                val spacing = density.l0(arrangement.a())
                val count = cells.a
                // Spacing goes only between columns, so there are count - 1 gaps, and the
                // remainder of the division adds one to each of the first columns. Example: width
                // 100, spacing 4 and count 3 give 92 available, base 30 and remainder 2, so sizes
                // are 31, 31 and 30. count must be positive; zero throws ArithmeticException.
                val available = gridWidth - (count - 1) * spacing
                val baseSize = available / count
                val remainder = available % count
                val sizeList = ArrayList<Int>(count)
                for (index in 0 until count) {
                    sizeList.add((if (index < remainder) 1 else 0) + baseSize)
                }
                val sizes = sizeList.toIntArray()
                val positions = IntArray(sizes.size)
                // arrangement.b fills positions from the computed sizes and the full grid width,
                // using d5.t_2.Ltr.
                arrangement.b(density, gridWidth, sizes, d5.t_2.Ltr, positions)
                return e8.e_2(15, sizes, positions)
            }

            10 -> {
                val recomposer = target as b0_2
                val slots = source as c3_2
                val index = p1 as Int
                // Entries are handled by type. A u2.k goes to recomposer.f.c. An s2_2 is placed
                // with u2.u_2.f and passed to recomposer.e, unless its a is a u2.r_2. A j2_2 is
                // placed and then d() is called. Any other value is ignored.
                if (p2 is u2.k) {
                    recomposer.f.c(p2)
                } else if (p2 is s2_2) {
                    if (p2.a !is u2.r_2) {
                        u2.u_2.f(slots, index, p2)
                        recomposer.e(p2)
                    }
                } else if (p2 is j2_2) {
                    u2.u_2.f(slots, index, p2)
                    p2.d()
                }
                return Unit
            }

            11 -> {
                val scope = target as y_2
                val measure = source as v1.b0_2
                val subcomposeScope = p1 as a2_2
                val constraints = p2 as d5.b_2
                // The result of measure.a is returned directly rather than Unit.
                return measure.a(c0_2(scope, subcomposeScope), constraints.a)
            }

            else -> {
                // Scrolls by the difference to the previous value and accumulates what was consumed
                val consumed = target as Ref.FloatRef
                val scrollScope = source as t1.v_2
                val value = p1 as Float
                // consumed holds the total applied so far, so each call asks only for the change
                // since then. Example: element 10 and value 25 request 15; if 12 is consumed,
                // element becomes 22, and a value of 30 next asks for 8, so any unconsumed amount
                // is requested again.
                val delta = value - consumed.element
                val scrolled = scrollScope.b.a(delta)
                consumed.element += scrolled
                return Unit
            }
        }
    }
}
