/*
 * Serves two unrelated single-argument callbacks, picked by the constructor used. The f1_2
 * overload (kind 0) forwards the scale and its state to applyThumbOffset. The p1_2 overload (kind
 * 1) treats the argument as a Long timestamp and derives a play time from the first timestamp it
 * records.
 */
package com.telmerel.android.ui.components.media;

import j1.p1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import n3.i0_2;

import u2.f1_2;
import u2.u1_2;

public final class DragScrollHandler implements Function1 {
    public final int kind;
    public final Object target;
    public final float scale;

    public DragScrollHandler(p1_2 target, float scale) {
        this.kind = 1;
        this.target = target;
        this.scale = scale;
    }

    public DragScrollHandler(f1_2 target, float scale) {
        this.kind = 0;
        this.scale = scale;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                f1_2 state = (f1_2) target;
                return QuickScrollIndexKt.applyThumbOffset(this.scale, state, (i0_2) obj);
            default:
                long longValue = ((Long) obj).longValue();
                p1_2 player = (p1_2) target;
                // When g() returns true, no start time is recorded and no play time is applied;
                // the call just returns Unit.
                boolean skip = player.g();
                u1_2 startTime = player.g;
                if (!skip) {
                    // Long.MIN_VALUE marks a start time that has not been recorded yet
                    if (startTime.e() == Long.MIN_VALUE) {
                        startTime.h(longValue);
                        player.a.a.setValue(Boolean.TRUE);
                    }
                    long elapsed = longValue - startTime.e();
                    float scale = this.scale;
                    // Elapsed time is divided by scale and rounded. For example, 1000 elapsed with
                    // scale 2.0 gives 500. A scale of 0 leaves elapsed unchanged, and the same
                    // zero test is passed to h as its flag.
                    long playTime = scale != 0.0f ? MathKt.roundToLong(((double) elapsed) / ((double) scale)) : elapsed;
                    if (player.b == null) {
                        player.f.h(playTime);
                    }
                    player.h(playTime, scale == 0.0f);
                }
                return Unit.INSTANCE;
        }
    }
}
