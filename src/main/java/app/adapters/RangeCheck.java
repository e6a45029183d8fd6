/*
 * Supplies a Boolean comparison over the value read from y2_2's a, checked against b or against
 * zero depending on kind.
 */
package app.adapters;

import app.adapters.y2_2;

import kotlin.jvm.functions.Function0;

public final class RangeCheck implements Function0 {

    public final int kind;
    public final y2_2 bounds;

    public RangeCheck(y2_2 bounds, int kind) {
        this.kind = kind;
        this.bounds = bounds;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        y2_2 range = bounds;
        switch (kind) {
            case 0: {
                float current = range.a.e();
                float limit = range.b.e();
                // The comparison is strict, so equal values give false: 0.5 against 1.0 is true,
                // but 1.0 against 1.0 is false.
                boolean result = current < limit;
                return Boolean.valueOf(result);
            }
            default: {
                float current = range.a.e();
                float limit = 0.0F;
                // Zero itself gives false.
                boolean result = current > limit;
                return Boolean.valueOf(result);
            }
        }
    }
}
