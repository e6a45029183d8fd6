/*
 * Implements androidx.lifecycle.t_2 by passing two captured objects, then each owner and event, to
 * one of three static screen functions chosen by kind.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.manager.ExternalDisplayManager;
import com.telmerel.android.viewmodels.MediaViewModel;

import u2.i1_2;

// Forwards lifecycle events to the screen handler selected by kind.
public final class LifecycleObserverImpl implements androidx.lifecycle.t_2 {
    final public int kind;
    /**
     * Its type depends on kind: String for 0 and Context otherwise. second is, in the same order,
     * a MediaViewModel, an ExternalDisplayManager or an i1_2.
     */
    final public Object first;
    final public Object second;

    public LifecycleObserverImpl(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void c(androidx.lifecycle.v_2 owner, androidx.lifecycle.o_2 event) {
        // The casts run on every event, so captured objects that do not fit kind fail on the first
        // event, not when the observer is built.
        switch (kind) {
            case 0:
                AlbumGridScreenKt.onLifecycleEvent((String)first, (MediaViewModel)second, owner, event);
                break;
            case 1:
                PhotoSyncAppContentKt.handleExternalDisplayLifecycle((Context)first, (ExternalDisplayManager)second, owner, event);
                break;
            default:
                PhotosTabKt.refreshPermissionOnResume((Context)first, (i1_2)second, owner, event);
        }
    }
}
