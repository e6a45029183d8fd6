/*
 * Runs one of several small actions, chosen by an integer tag, on up to four captured values that
 * invoke casts back to the types each branch expects. The secondary constructors fix the tag and
 * the slot order for tags 4 and 3. Callers of the primary constructor must pass values matching
 * their tag's branch, or the casts throw ClassCastException. Tags 1, 2 and 4 write values into a
 * state object and return Unit, while tag 0 and the fallback return another call's result.
 */
package com.telmerel.android.ui.permissions

import app.adapters.b2_2
import d5.d_2
import j1.a0_2
import j1.f0_2
import j1.g0_2
import j1.h1_2
import j1.x0_2
import kc.e0_2
import kc.h0_2
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import l2.f1_2
import q2.a9_2
import q2.e4_2
import q2.f7_2
import q2.g7_2
import q2.t1_2
import q2.z8_2
import u2.g1_2
import u2.i1_2

/**
 * A [Function0] that runs one of several small actions on up to four captured values.
 * [tag] picks which action [invoke] runs.
 */
class DeferredInvoker(
    val tag: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
) : Function0<Any?> {
    // The fifth argument is accepted but not stored.
    constructor(state: t1_2, data: d_2, firstValue: x0_2, secondValue: x0_2, ignored: x0_2) : this(
        4,
        state,
        data,
        firstValue,
        secondValue,
    )

    /**
     * Puts onFailure in the first slot, ahead of state, scope and progress, which is the order
     * branch 3 casts them back in.
     */
    constructor(
        state: f7_2,
        scope: e0_2,
        progress: j1.c_2,
        onFailure: Function0<*>,
    ) : this(
        3,
        onFailure,
        state,
        scope,
        progress,
    )

    /**
     * Any tag outside 0 to 4, including negative values, reaches the else branch rather than
     * failing.
     */
    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onConfirm = firstArg as Function0<Unit>
                @Suppress("UNCHECKED_CAST")
                val onDismiss = secondArg as Function0<Unit>
                val permissionState = thirdArg as i1_2
                val settings = fourthArg as g1_2
                return handlePermissionRequest(onConfirm, onDismiss, permissionState, settings)
            }

            1 -> {
                val initialValue = firstArg as Float?
                val currentPlaybackState = secondArg as g0_2
                val targetValue = thirdArg as Float?
                val playbackState = fourthArg as f0_2
                // Updates only when either value differs from the stored one, so passing 0.5f and
                // 1f twice leaves w and the flags as the first call set them. A null paired with a
                // stored null counts as equal.
                if (initialValue != currentPlaybackState.c || targetValue != currentPlaybackState.q) {
                    currentPlaybackState.c = initialValue
                    currentPlaybackState.q = targetValue
                    // w is rebuilt from the new pair before the flags are changed.
                    currentPlaybackState.w = h1_2(playbackState, j1.d_2.j, initialValue, targetValue, null)
                    currentPlaybackState.A.b.value = true
                    currentPlaybackState.x = false
                    currentPlaybackState.y = true
                }
                return Unit
            }

            2 -> {
                val state = firstArg as f7_2
                val firstValue = secondArg as a0_2
                val secondValue = thirdArg as a0_2
                val thirdValue = fourthArg as a0_2
                state.e = firstValue
                state.f = secondValue
                state.c = thirdValue
                return Unit
            }

            3 -> {
                val state = secondArg as f7_2
                val scope = thirdArg as e0_2
                val progress = fourthArg as j1.c_2
                @Suppress("UNCHECKED_CAST")
                val onFailure = firstArg as Function0<Unit>
                // From the expanded state, settle to partially expanded when that anchor exists.
                if (state.d.g.value as g7_2 == g7_2.Expanded) {
                    val anchors = state.d.d()
                    val partiallyExpanded = g7_2.PartiallyExpanded
                    // When the anchor is missing, control falls through to the same path as a
                    // state that is not expanded.
                    if (anchors.a.containsKey(partiallyExpanded)) {
                        h0_2.m(scope, null, b2_2(progress, null, 9), 3)
                        h0_2.m(scope, null, e4_2(state, null, 0), 3)
                        return Unit
                    }
                }
                // Only this path attaches onFailure, wrapped in f1_2, to the value h0_2.m returns;
                // the partially expanded path never calls it.
                h0_2.m(scope, null, e4_2(state, null, 1), 3).l(f1_2(3, onFailure))
                return Unit
            }

            4 -> {
                val state = firstArg as t1_2
                val data = secondArg as d_2
                val firstValue = thirdArg as a0_2
                val secondValue = fourthArg as a0_2
                // The first secondary constructor drops its last value, so this branch writes only
                // data and the two values it kept.
                state.c.value = data
                state.d = firstValue
                state.e = secondValue
                return Unit
            }

            else -> {
                // The result of z8_2 is returned, unlike the branches that return Unit.
                val task = firstArg as a9_2
                val data = secondArg as d_2
                @Suppress("UNCHECKED_CAST")
                val reportError = thirdArg as Function1<Any?, Any?>
                @Suppress("UNCHECKED_CAST")
                val submit = fourthArg as Function1<Any?, Any?>
                return z8_2(task, data, reportError, submit)
            }
        }
    }
}
