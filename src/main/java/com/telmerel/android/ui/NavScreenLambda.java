/*
 * A one-argument callback for a disposable effect. It receives a DisposableEffectScope and passes
 * it, with the stored LifecycleOwner and ServiceHolder, to the destinations screen function for
 * kind 0 or the settings screen function for any other kind, returning that function's result.
 */
package com.telmerel.android.ui;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

import runtime.DisposableEffectScope;
import runtime.ServiceHolder;

public final class NavScreenLambda implements Function1 {
    public final int kind;
    public final LifecycleOwner owner;
    public final ServiceHolder state;

    public NavScreenLambda(LifecycleOwner lifecycleOwner, ServiceHolder serviceHolder, int i) {
        this.kind = i;
        this.owner = lifecycleOwner;
        this.state = serviceHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj is cast to DisposableEffectScope before the call in both branches, so an argument of
        // the wrong type fails here rather than in the screen function.
        switch (this.kind) {
            case 0: {
                ServiceHolder serviceHolder = this.state;
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                return DestinationsScreenKt.DestinationsScreen$lambda$3$lambda$2$lambda$1(this.owner, serviceHolder, disposableEffectScope);
            }
            default: {
                ServiceHolder serviceHolder = this.state;
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                return SettingsScreenKt.SettingsScreen$lambda$17$lambda$16(this.owner, serviceHolder, disposableEffectScope);
            }
        }
    }
}
