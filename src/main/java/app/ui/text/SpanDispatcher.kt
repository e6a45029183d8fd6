/*
 * Packs three different three-argument lambdas into one class, chosen by kind, with target and
 * payload holding the objects each one needs. Kind 0 resolves a typeface from a span style and
 * sets it as a span over a text range. Kind 1 reacts to a drag change on a node, starting a
 * consumer once and sending it position deltas. Any other kind picks between two candidate scroll
 * offsets for a pager, using fling velocity and the current page fraction.
 */
package app.ui.text

import a4.a0_2

import android.graphics.Typeface
import android.text.Spannable

import d5.t_2

import kc.h0_2

import n.u2_2

import n1.a1_2
import n1.b1_2
import n1.k0_2
import n1.x1_2

import r4.j0_2

import u4.b_2

import v4.g_2
import v4.q_2
import v4.x_2

import w1.c0_2
import w1.e0_2

import z4.d_2

class SpanDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    // kind selects which callback this instance stands for
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
        val spannable = target as Spannable
        val owner = payload as d_2
        val spanStyle = first as j0_2
        val start = second as Int
        val end = third as Int
        val fontFamily = spanStyle.f
        var fontWeight = spanStyle.c
        // A null weight falls back to q_2.v, and missing style or synthesis holders fall back to 0
        // and 65535, so the resolver always gets four values.
        if (fontWeight == null) {
            fontWeight = q_2.v
        }
        val styleHolder = spanStyle.d
        val fontStyle = if (styleHolder != null) styleHolder.a else 0
        val synthesisHolder = spanStyle.e
        val fontSynthesis = if (synthesisHolder != null) synthesisHolder.a else 65535
        val resolverState = owner.c
        val resolved = (resolverState.x as g_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
        // x_2 results already hold a typeface; any other result is wrapped in u2_2, and its w
        // field supplies the typeface.
        val typeface = (if (resolved is x_2) {
            resolved.c
        } else {
            // chains the result onto the resolver state so it stays reachable
            u2_2(resolved, resolverState.C).also { resolverState.C = it }.w
        }) as Typeface
        spannable.setSpan(b_2(typeface, 1), start, end, 33)
        return Unit
    }
            1 -> {
        val node = target as b1_2
        val tracker = payload as b4.e_2
        val firstChange = first as a0_2
        val secondChange = second as a0_2
        val offset = third as m3.e_2
        // q0 is reset on every change; the channel and its consumer coroutine are set up only on
        // the first accepted change, guarded by p0.
        node.q0 = 0L
        if (node.k0.invoke(firstChange) as Boolean) {
            if (!node.p0) {
                if (node.n0 == null) {
                    node.n0 = a.a_2.a(Int.MAX_VALUE, 6, null)
                }
                node.p0 = true
                h0_2.m(node.G0(), null, a1_2(node, null), 3)
            }
            b4.f_2.a(tracker, firstChange, 0L)
            // The delta combines the second change's c with offset.a and is sent only if the
            // channel exists.
            val delta = m3.e_2.e(secondChange.c, offset.a)
            val channel = node.n0
            if (channel != null) {
                channel.m(k0_2(delta))
            }
        }
        return Unit
    }
            else -> {
        val state = target as c0_2
        val layoutDirection = payload as t_2
        val velocity = first as Float
        var lower = second as Float
        val upper = third as Float
        var forward = ig.d_2.E(state, velocity)
        val orientation = state.l().e
        val vertical = x1_2.Vertical
        var direction = 0
        // horizontal right-to-left layouts flip the direction
        if (orientation != vertical && layoutDirection != t_2.Ltr) {
            forward = !forward
        }
        val pageCount = state.l().b
        val pageOffset = if (pageCount == 0) 0f else ig.d_2.p(state) / pageCount
        val fraction = pageOffset - pageOffset.toInt()
        val density = state.q
        // Below the density-scaled threshold, direction stays 0 and position decides; a positive
        // fling takes upper, and a negative one keeps lower.
        direction = if (Math.abs(velocity) < density.Z(o1.o_2.a)) {
            direction
        } else if (velocity > 0f) {
            1
        } else {
            2
        }
        if (direction == 0) {
            // For example, pageOffset 2.7 gives fraction 0.7, which is above 0.5, so forward alone
            // decides whether upper is taken.
            val takeUpper = if (Math.abs(fraction) > 0.5f) {
                forward
            } else if (Math.abs(pageOffset) >= Math.abs(Math.min(state.q.Z(e0_2.a), state.n() / 2f) / state.n())) {
                !forward
            } else {
                !(Math.abs(lower) < Math.abs(upper))
            }
            if (takeUpper) {
                lower = upper
            }
        } else if (direction != 1) {
            if (direction != 2) {
                lower = 0f
            }
        } else {
            lower = upper
        }
        return lower
            }
        }
    }
}
