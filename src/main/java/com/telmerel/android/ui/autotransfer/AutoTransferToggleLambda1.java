/*
 * Handles a Boolean result for two screens. Kind 0 toggles auto-transfer using the rule manager,
 * and kind 1 processes a location permission result with four i1_2 holders. Each constructor fixes
 * its kind and stores its arguments into the shared fields in its own order.
 */
package com.telmerel.android.ui.autotransfer;

import android.content.Context;

import com.telmerel.android.data.AutoTransferRuleManager;

import kotlin.jvm.functions.Function1;

import u2.i1_2;
import u2.n3_2;

public final class AutoTransferToggleLambda1 implements Function1 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Context context;
    public final i1_2 firstState;
    public final i1_2 secondState;
    public final Object third;
    /**
     * Typed n3_2, yet filled with an i1_2 by the kind 1 constructor, which compiles only because
     * i1_2 is assignable to n3_2; the default branch casts it back.
     */
    public final n3_2 fourth;

    public AutoTransferToggleLambda1(Context context, i1_2 firstState, i1_2 secondState, i1_2 third, i1_2 fourth) {
        this.kind = 1;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
        this.third = third;
        this.fourth = fourth;
    }

    public AutoTransferToggleLambda1(Context context, AutoTransferRuleManager third, n3_2 fourth, i1_2 firstState, i1_2 secondState) {
        this.kind = 0;
        this.context = context;
        this.third = third;
        this.fourth = fourth;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object arg5) {
        // The argument is unboxed before the switch, so a null argument throws
        // NullPointerException for every kind.
        boolean enabled = (Boolean) arg5;
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.onAutoTransferToggled(this.context, ((AutoTransferRuleManager) this.third), this.fourth, this.firstState, this.secondState, enabled);
            default:
                return LocationSelectionScreenKt.handlePermissionResult(this.context, this.firstState, this.secondState, ((i1_2) this.third), ((i1_2) this.fourth), enabled);
        }
    }
}
