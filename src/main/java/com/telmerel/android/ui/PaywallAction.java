/*
 * Dismisses a paywall success dialog through a no-argument Kotlin function. Kind 0 uses the helper
 * on the PaywallScreen$5 holder and any other kind uses PaywallScreenKt.dismissSuccessDialog; both
 * receive the captured action and state.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import u2.i1_2;

public final class PaywallAction implements Function0 {
    final public Function0 action;
    final public i1_2 state;
    final public int kind;

    public PaywallAction(Function0 action, i1_2 state, int kind){
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind){
            case 0:
                return PaywallScreenKt$PaywallScreen$5.dismissSuccessDialogFromContent(action ,state);
            default:
                return PaywallScreenKt.dismissSuccessDialog(action, state);
        }
    }
}
