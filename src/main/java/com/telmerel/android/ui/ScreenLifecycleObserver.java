/*
 * A lifecycle event observer that hands each event and its owner to one of three static screen
 * handlers, along with the stored target. The target is a ServiceHolder for the destinations
 * screen (kind 0) or the settings screen (kind 1), and an AutoTransferTriggerService for any other
 * kind.
 */
package com.telmerel.android.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telmerel.android.transfer.AutoTransferTriggerService;

import runtime.ServiceHolder;

public final class ScreenLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    /**
     * The target type must match the kind. The cast happens on every event, so a mismatch throws
     * on the first lifecycle event rather than here.
     */
    public ScreenLifecycleObserver(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                DestinationsScreenKt.DestinationsScreen$lambda$3$lambda$2$lambda$1$lambda$0((ServiceHolder) this.target, lifecycleOwner, event);
                // The handlers return nothing, and each case returns right after its call, so no
                // case falls through into the next.
                return;
            case 1:
                SettingsScreenKt.SettingsScreen$lambda$17$lambda$16$lambda$0((ServiceHolder) this.target, lifecycleOwner, event);
                return;
            default:
                PhotoSyncAppContentKt.MainMediaScreen$lambda$28$lambda$27((AutoTransferTriggerService) this.target, lifecycleOwner, event);
                return;
        }
    }
}
