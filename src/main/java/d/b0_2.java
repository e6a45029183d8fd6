/*
 * Adapts four kinds of target to the platform OnBackInvokedCallback interface: an a0_2 action, a
 * Function0 that may be null, a j.c0_2 whose H() is called, or a Runnable. The kind code fixed at
 * construction decides how the untyped target is cast and run.
 */
package d;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class b0_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public b0_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    public final void onBackInvoked() {
        switch (a) {
            case 0:
                {
                    ((a0_2) this.b).invoke();
                    return;
                }
            case 1:
                {
                    // Only this branch checks for null, so a null target with kind 1 does nothing,
                    // while a null target with any other kind throws NullPointerException.
                    Function0 it = (Function0) this.b;
                    if (it != null) {
                        it.invoke();
                    }
                    return;
                }
            case 2:
                {
                    ((j.c0_2) this.b).H();
                    return;
                }
            default:
                ((Runnable) this.b).run();
                return;
        }
    }
}
