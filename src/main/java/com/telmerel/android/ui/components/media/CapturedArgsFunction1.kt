/*
 * Bundles six captured values behind one Function1 so that a single class can serve two callbacks,
 * chosen by kind. Whichever constructor is used fixes kind and fills first through sixth. invoke
 * then reads the slots back with casts in the same order, so each slot must hold the type its
 * constructor put there. Kind 0 forwards every slot plus the argument to
 * videoPlayerDisposableEffect. Kind 1 walks the placeable array and calls m_2.b once per entry
 * with the matching measurable.
 */
package com.telmerel.android.ui.components.media

import androidx.media3.exoplayer.ExoPlayer
import e4.f1_2
import e4.s0_2
import e4.v0_2
import e4.y_2
import kotlin.jvm.internal.Ref
import r1.m_2
import u2.g1_2
import u2.h1_2
import u2.i1_2
import u2.k0_2

/**
 * Function object shared by two lambdas: kind 0 runs the video player's disposable effect,
 * kind 1 places the children of a box layout.
 */
class CapturedArgsFunction1 : Function1<Any?, Any?> {
    /**
     * invoke treats 0 as the player branch and every other value as the placement branch, but only
     * 0 and 1 are ever assigned.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?

    constructor(
        player: ExoPlayer,
        callback: Function1<*, *>,
        intState: i1_2,
        firstState: h1_2,
        otherState: g1_2,
        secondState: h1_2
    ) {
        kind = 0
        first = player
        second = callback
        third = intState
        fourth = firstState
        fifth = otherState
        sixth = secondState
    }

    constructor(
        placeables: Array<e4.g1_2?>,
        measurables: List<*>,
        measureScope: v0_2,
        boxWidth: Ref.IntRef,
        boxHeight: Ref.IntRef,
        measurePolicy: r1.o_2
    ) {
        kind = 1
        first = placeables
        second = measurables
        third = measureScope
        fourth = boxWidth
        // Height goes into sixth and the policy into fifth, which is the order invoke reads them
        // back; changing one side alone makes those casts fail.
        sixth = boxHeight
        fifth = measurePolicy
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return videoPlayerDisposableEffect(
                first as ExoPlayer,
                second as Function1<*, *>,
                third as i1_2,
                fourth as h1_2,
                fifth as g1_2,
                sixth as h1_2,
                arg as k0_2
            )
            else -> {
                @Suppress("UNCHECKED_CAST")
                val placeables = first as Array<e4.g1_2?>
                val measurables = second as List<*>
                val scope: y_2 = third as v0_2
                val boxWidth = fourth as Ref.IntRef
                val boxHeight = sixth as Ref.IntRef
                val measurePolicy = fifth as r1.o_2
                val placementScope = arg as f1_2
                var index = 0
                // index advances with each placeable, so array entry i is paired with
                // measurables[i]; the list needs at least as many entries as the array has.
                for (placeable in placeables) {
                    if (placeable == null) {
                        // A null slot throws at that point, so the placeables before it have
                        // already been handled and the ones after it are skipped.
                        throw NullPointerException(
                            "null cannot be cast to non-null type androidx.compose.ui.layout.Placeable"
                        )
                    }
                    m_2.b(
                        placementScope,
                        placeable,
                        measurables[index] as s0_2,
                        scope.layoutDirection,
                        boxWidth.element,
                        boxHeight.element,
                        measurePolicy.a
                    )
                    index++
                }
                return Unit
            }
        }
    }
}
