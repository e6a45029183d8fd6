/*
 * Binds a coroutine scope and a pager state to one of four page-navigation calls in
 * OnboardingScreenKt$OnboardingScreen$1$1, chosen by kind, and exposes it as a no-argument
 * Function0 callback.
 */
package com.telmerel.android.ui;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function0;

import w1.PagerState;

public final class OnboardingActionSource implements Function0 {
    // Selects which pager action invoke() runs.
    public final int kind;
    public final CoroutineScope $scope;
    public final PagerState $pagerState;

    public OnboardingActionSource(int i, CoroutineScope coroutineScope, PagerState pagerState) {
        this.kind = i;
        this.$scope = coroutineScope;
        this.$pagerState = pagerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 goes to goToNextPage, 1 to goToPreviousPage and 2 to goToFirstPage; 3 and any
        // other value reach goToLastPage. Every branch passes the same scope and pager state.
        switch (this.kind) {
            case 0:
                return OnboardingScreenKt$OnboardingScreen$1$1.goToNextPage(this.$scope, this.$pagerState);
            case 1:
                return OnboardingScreenKt$OnboardingScreen$1$1.goToPreviousPage(this.$scope, this.$pagerState);
            case 2:
                return OnboardingScreenKt$OnboardingScreen$1$1.goToFirstPage(this.$scope, this.$pagerState);
            default:
                return OnboardingScreenKt$OnboardingScreen$1$1.goToLastPage(this.$scope, this.$pagerState);
        }
    }
}
