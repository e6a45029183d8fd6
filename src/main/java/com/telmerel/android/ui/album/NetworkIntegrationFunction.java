/*
 * Two-argument Function2 that runs one of five composable bodies, chosen by kind, which each
 * constructor fixes instead of taking it as a parameter. Each constructor stores its arguments in
 * the shared slots first to sixth plus flag and flags, in a layout particular to that kind, and
 * invoke() casts the slots back in the matching order. invoke() receives a p_2 and a boxed
 * Integer. Kinds 0 and 1 hand both to their functions and return the result, while kinds 2 to 4
 * pass a value derived from flags and return Unit.
 */
package com.telmerel.android.ui.album;

import app.ui.composables.t_2;

import com.telmerel.android.ui.autotransfer.steps.Step2TriggerKt;
import com.telmerel.android.viewmodels.NetworkStorageUIState;
import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import g3.u_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import q2.b5_2;
import q2.b8_2;
import q2.i7_2;
import q2.l0_2;
import q2.p0_2;
import q2.y7_2;

import u2.b_2;
import u2.p_2;

public final class NetworkIntegrationFunction implements Function2 {
    // Selects which composable body invoke() runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    public final Object fifth;
    public final Object sixth;
    public final int flags;

    /**
     * Sets kind 4, the default branch. Here third and fourth hold the two t_2 arguments, while
     * fifth and sixth hold the i7_2 and p1.j_2 ones, matching the casts in the default case.
     */
    public NetworkIntegrationFunction(b8_2 first, u_2 second, boolean flag, i7_2 fifth, p1.j_2 sixth, t_2 third, t_2 fourth, int flags) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.fifth = fifth;
        this.sixth = sixth;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Kind 2: the two p3.k values go to second and sixth and the Function0 to fifth, which is the
     * order invoke() reads them back in when calling p0_2.c.
     */
    public NetworkIntegrationFunction(q4.a_2 first, Function0 fifth, p3.k second, p3.k sixth, u_2 third, boolean flag, l0_2 fourth, int flags) {
        this.kind = 2;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.sixth = sixth;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * Kind 1: the String, List and four callbacks are spread over first to sixth for the
     * WifiSelectionDialog lambda.
     */
    public NetworkIntegrationFunction(String str, boolean flag, List list, Function0 fifth, Function1 third, Function1 fourth, Function0 sixth, int flags) {
        this.kind = 1;
        this.first = str;
        this.flag = flag;
        this.second = list;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.flags = flags;
    }

    public NetworkIntegrationFunction(t_2 first, t_2 second, t_2 third, Function2 fourth, boolean flag, Function0 fifth, Function0 sixth, int flags) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * Kind 0: the view model and UI state occupy first and second.
     */
    public NetworkIntegrationFunction(NetworkStorageViewModel networkStorageViewModel, NetworkStorageUIState networkStorageUIState, Function0 fifth, boolean flag, Function1 third, Function1 fourth, Function0 sixth, int flags) {
        this.kind = 0;
        this.first = networkStorageViewModel;
        this.second = networkStorageUIState;
        this.fifth = fifth;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        int i = this.kind;
       switch (i) {
           case 0:
               // For kinds 0 and 1 the Integer argument is unboxed with intValue(), so a null
               // second argument throws NullPointerException; the stored flags are passed
               // unchanged alongside it.
               return NetworkIntegrationUIKt.NetworkIntegrationUI$lambda$46((NetworkStorageViewModel) this.first, (NetworkStorageUIState) this.second, (Function0) this.fifth, this.flag, (Function1) this.third, (Function1) this.fourth, (Function0) this.sixth, this.flags, (p_2) obj, ((Integer) changed).intValue());
           case 1:
               return Step2TriggerKt.WifiSelectionDialog$lambda$9((String) this.first, this.flag, (List) this.second, (Function0) this.fifth, (Function1) this.third, (Function1) this.fourth, (Function0) this.sixth, this.flags, (p_2) obj, ((Integer) changed).intValue());
           case 2:
               // Kinds 2 to 4 ignore the changed argument and pass flags | 1 through b_2.v
               // instead; for example, flags 6 becomes 7 before that call. The callee's result is
               // discarded and Unit is returned.
               p0_2.c((q4.a_2) this.first, (Function0) this.fifth, (p3.k) this.second, (p3.k) this.sixth, (u_2) this.third, this.flag, (l0_2) this.fourth, (p_2) obj, b_2.v(this.flags | 1));
               return Unit.INSTANCE;
           case 3:
               b5_2.c((t_2) this.first, (t_2) this.second, (t_2) this.third, (Function2) this.fourth, this.flag, (Function0) this.fifth, (Function0) this.sixth, (p_2) obj, b_2.v(this.flags | 1));
               return Unit.INSTANCE;
           // Reached by any kind not 0 to 3. Among the constructors, only the first sets such a
           // value (4).
           default:
               y7_2.c((b8_2) this.first, (u_2) this.second, this.flag, (i7_2) this.fifth, (p1.j_2) this.sixth, (t_2) this.third, (t_2) this.fourth, (p_2) obj, b_2.v(this.flags | 1));
               return Unit.INSTANCE;
       }
        }
}
