/*
 * Bundles two action bodies for the auto-transfer main screen into one Function0 whose kind is
 * fixed by the constructor chosen: kind 0 confirms a rule deletion through the rule manager, and
 * kind 1 runs the add-rule click through a Function1. invoke() casts the shared fields back to the
 * types that constructor stored.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.data.AutoTransferRuleManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import u2.i1_2;
import u2.n3_2;

public final class AutoTransferActionLambda0 implements Function0 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final Object target;
    public final i1_2 state;
    public final n3_2 secondState;

    /**
     * Storing an i1_2 in the n3_2 field compiles only because i1_2 is assignable to n3_2; case 0
     * relies on that when it casts the field back.
     */
    public AutoTransferActionLambda0(AutoTransferRuleManager target, i1_2 state, i1_2 secondState) {
        this.kind = 0;
        this.target = target;
        this.state = state;
        this.secondState = secondState;
    }

    public AutoTransferActionLambda0(Function1 target, n3_2 secondState, i1_2 state) {
        this.kind = 1;
        this.target = target;
        this.secondState = secondState;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$14.confirmDeleteRule(((AutoTransferRuleManager) this.target), this.state, ((i1_2) this.secondState));
            default:
                return AutoTransferMainScreenKt$AutoTransferMainScreen$6.onAddRuleClick(((Function1) this.target), this.secondState, this.state);
        }
    }
}
