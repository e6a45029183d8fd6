/*
 * Immutable holder for three ints and a Function1 callback, with one shared i0_2 companion
 * instance created when the class loads.
 */
package d;

import kotlin.jvm.functions.Function1;

public final class j0_2 {
    public static final i0_2 Companion = new i0_2();
    public final int a;
    public final int b;
    public final int c;
    public final Function1 d;

    public j0_2(int a, int b, int c, Function1 callback) {
        this.a = a;
        this.b = b;
        this.c = c;
        d = callback;
    }
}
