/*
 * Serves as a one-argument drawing callback that calls p3.f_2.t0 on the given scope with the
 * stored color, with the type choosing where the float argument comes from: case 0 draws only
 * while the holder's start or end flag is on, case 1 reads a clamped state value, and the default
 * case asks a provider each time.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import u2.n3_2;

public final class DrawIndicatorFunction implements Function1 {
    public final int type;
    public final long color;
    public final Object source;

    public DrawIndicatorFunction(int type, long colorValue, Object dataSource) {
        this.type = type;
        this.color = colorValue;
        this.source = dataSource;
    }

    /**
     * Fixed to case 0, with the holder stored as source.
     */
    public DrawIndicatorFunction(SearchStateHolder holder, long colorVal) {
        this.type = 0;
        this.source = holder;
        this.color = colorVal;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0:
                {
                    SearchStateHolder holder = (SearchStateHolder) this.source;
                    p3.f_2 scope = (p3.f_2) object;
                    if ((Boolean) holder.startActive.getValue() || (Boolean) holder.endActive.getValue()) {
                        // This case passes 0.0F as the float and 126 as the last argument, while
                        // the other two cases pass their computed value and 118.
                        p3.f_2.t0(scope, this.color, 0L, 0L, 0.0F, 126);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    n3_2 state = (n3_2) this.source;
                    p3.f_2 scope = (p3.f_2) object;
                    // Clamped to the range 0 to 1: 1.4 becomes 1.0 and -0.2 becomes 0.0.
                    float alpha = RangesKt.coerceIn(((Number) state.getValue()).floatValue(), 0.0F, 1.0F);
                    p3.f_2.t0(scope, this.color, 0L, 0L, alpha, 118);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function0 provider = (Function0) this.source;
                    p3.f_2 scope = (p3.f_2) object;
                    // The provider is called on every draw, and its value is passed on without
                    // clamping.
                    float alpha = ((Number) provider.invoke()).floatValue();
                    p3.f_2.t0(scope, this.color, 0L, 0L, alpha, 118);
                    return Unit.INSTANCE;
                }
        }
    }
}
