/*
 * Serves as the two-argument function, taking a u2.p_2 and an Integer, that re-runs either the
 * send sheet's target grid page for kind 0 or the app theme for kind 1. Each run uses the two
 * flags and two ints captured at construction.
 */
package com.telmerel.android.ui.components;

import com.telmerel.android.ui.theme.ThemeKt;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemeWrapperAction implements Function2 {

    public final int kind;

    public final boolean flagA;

    public final boolean flagB;

    /**
     * Typed as the common Function supertype because kind 0 stores a Function1 and kind 1 stores a
     * Function2; invoke casts it back according to kind.
     */
    public final Function content;

    public final int sizeA;

    public final int sizeB;

    public ThemeWrapperAction(final Function1 content, final boolean flagA, final boolean flagB, final int sizeA, final int sizeB) {
        this.kind = 0;
        this.content = content;
        this.flagA = flagA;
        this.flagB = flagB;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    public ThemeWrapperAction(final boolean flagA, final boolean flagB, final Function2 content, final int sizeA, final int sizeB) {
        this.kind = 1;
        this.flagA = flagA;
        this.flagB = flagB;
        this.content = content;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        switch (kind) {
            case 0: {
                return SendBottomSheetKt.recomposeTargetGridPage((Function1)this.content, this.flagA, this.flagB, this.sizeA, this.sizeB, (u2.p_2)p0, (Integer)p1);
            }
            default: {
                return ThemeKt.recomposeTheme(this.flagA, this.flagB, (Function2)this.content, this.sizeA, this.sizeB, (u2.p_2)p0, (Integer)p1);
            }
        }
    }
}
