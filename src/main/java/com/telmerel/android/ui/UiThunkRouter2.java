/*
 * Binds a MessageViewModel to one of two no-argument actions, chosen by caseIndex, and returns
 * that action's result on each invoke.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.MessageViewModel;

import kotlin.jvm.functions.Function0;

/*
 * Function0 adapter shared by two message callbacks; caseIndex selects which body runs.
 */
public final class UiThunkRouter2 implements Function0 {
    /**
     * 0 routes to clearMessages; every other value, not just 1, routes to dismissIncomingMessage.
     */
    public final int caseIndex;
    public final MessageViewModel model;

    public UiThunkRouter2(MessageViewModel model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = model;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return TextScreenKt$TextScreen$1$1.clearMessages(model);
            default:
                return PhotoSyncAppContentKt.dismissIncomingMessage(model);
        }
    }
}
