package com.telmerel.android.ui;

import h4.k3_2;

import kotlin.jvm.functions.Function0;

/*
 * Function0 adapter shared by the paywall's link callbacks; caseIndex selects which body runs.
 */
public final class UiThunkRouter3 implements Function0 {
    public final int caseIndex;
    public final k3_2 state;

    public UiThunkRouter3(k3_2 state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Only 0 opens the terms of service. Any other caseIndex opens the privacy policy.
        switch (caseIndex) {
            case 0:
                return PaywallScreenKt.openTermsOfService(state);
            default:
                return PaywallScreenKt.openPrivacyPolicy(state);
        }
    }
}
