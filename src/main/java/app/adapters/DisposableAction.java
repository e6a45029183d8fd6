/*
 * Undoes a registration or releases held state when dispose is called, with kind choosing which
 * pair of target and extra objects is involved. Each branch casts both fields to the types its
 * kind expects, so callers must construct it with a matching pair.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.WeakHashMap;

import u2.n3_2;

public final class DisposableAction implements u2.j0_2 {

    public final Object target;
    public final Object extra;
    public final int kind;

    public DisposableAction(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        Object extraObj = extra;
        Object targetObj = target;
        switch (kind) {
            case 0: {
                u2.i1_2 state = (u2.i1_2) targetObj;
                p1.l_2 scope = (p1.l_2) state.getValue();
                // Acts only when the state holds a non-null value, and then sets it to null, so a
                // second dispose does nothing. A null extra skips the c call but still clears the
                // state.
                if (scope != null) {
                    p1.k entry = new p1.k(scope);
                    p1.j_2 schedulerObj = (p1.j_2) extraObj;
                    if (schedulerObj != null) {
                        schedulerObj.c(entry);
                    }
                    state.setValue(null);
                }
                return;
            }
            case 1: {
                z6.k entry = (z6.k) targetObj;
                a7.p_2 menu = (a7.p_2) extraObj;
                entry.A.c(menu);
                return;
            }
            case 2: {
                n3_2 derived = (n3_2) targetObj;
                // Iterates the list held in derived at dispose time; an empty list makes this a
                // no-op.
                for (z6.k entry : (List<z6.k>) derived.getValue()) {
                    a7.j_2 manager = (a7.j_2) extraObj;
                    manager.b().b(entry);
                }
                return;
            }
            case 3: {
                Context context = (Context) targetObj;
                h4.b1_2 callback = (h4.b1_2) extraObj;
                // Unregisters through getApplicationContext(), not through the given context
                // itself. Cases 3 and 4 differ only in the callback type.
                context.getApplicationContext().unregisterComponentCallbacks(callback);
                return;
            }
            case 4: {
                Context context = (Context) targetObj;
                h4.c1_2 callback = (h4.c1_2) extraObj;
                context.getApplicationContext().unregisterComponentCallbacks(callback);
                return;
            }
            case 5: {
                j1.j0_2 manager = (j1.j0_2) targetObj;
                j1.g0_2 callback = (j1.g0_2) extraObj;
                manager.a.k(callback);
                return;
            }
            case 6: {
                j1.p1_2 target1 = (j1.p1_2) targetObj;
                j1.p1_2 element = (j1.p1_2) extraObj;
                target1.j.remove(element);
                return;
            }
            case 7: {
                j1.p1_2 target2 = (j1.p1_2) targetObj;
                j1.k1_2 factory = (j1.k1_2) extraObj;
                j1.j1_2 factoryObj = (j1.j1_2) factory.b.getValue();
                // If the factory's value is null, nothing is removed.
                if (factoryObj != null) {
                    j1.n1_2 element = factoryObj.c;
                    target2.i.remove(element);
                }
                return;
            }
            case 8: {
                j1.p1_2 target3 = (j1.p1_2) targetObj;
                j1.n1_2 element = (j1.n1_2) extraObj;
                target3.i.remove(element);
                return;
            }
            case 9: {
                r1.m1_2 instance = (r1.m1_2) targetObj;
                View view = (View) extraObj;
                // t works as a counter, and teardown runs only when this decrement reaches zero.
                // Starting at t=2, the first dispose leaves 1 and does nothing more. The second
                // reaches 0, clears the view's two entries and removes listener u.
                if (--instance.t == 0) {
                    WeakHashMap viewMap = y5.q0_2.a;
                    y5.i0_2.i(view, null);
                    y5.q0_2.k(view, null);
                    view.removeOnAttachStateChangeListener(instance.u);
                }
                return;
            }
            default: {
                v1.y0_2 owner = (v1.y0_2) targetObj;
                Object observer = extraObj;
                // Any kind above 9 lands here and removes the observer through k on owner.v.
                owner.v.k(observer);
                return;
            }
        }
    }
}
