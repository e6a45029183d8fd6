/*
 * Implements androidx.lifecycle.t_2 for two screens. kind is set by the constructor chosen, not
 * passed in. On each event, c hands the four captured values, then owner and event, to the handler
 * for that kind.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.transfer.DirectConnectService;
import com.telmerel.android.transfer.NsdHelper;

import u2.g1_2;
import u2.i1_2;

// Kind 0 drives the NSD lifecycle, kind 1 refreshes the service support screen.
public final class ServiceLifecycleObserver implements androidx.lifecycle.t_2 {
    /**
     * What each field holds depends on kind, but each branch of c passes the fields back in the
     * order its constructor received them.
     */
    final public Object host;
    final public Object secondary;
    final public i1_2 extraState;
    final public i1_2 state;
    public final int kind;

    public ServiceLifecycleObserver(NsdHelper nsdHelper, DirectConnectService directConnectService, g1_2 holder, i1_2 state) {
        // holder, a g1_2, is stored in the i1_2 field extraState, and c casts it back to g1_2 for
        // this kind.
        this.kind = 0;
        this.host = nsdHelper;
        this.secondary = directConnectService;
        this.extraState = holder;
        this.state = state;
    }

    public ServiceLifecycleObserver(Context context, i1_2 state, i1_2 secondState, i1_2 thirdState){
        this.kind = 1;
        this.host = context;
        this.state = state;
        this.secondary = secondState;
        this.extraState = thirdState;
    }

    @Override
    public final void c(androidx.lifecycle.v_2 owner, androidx.lifecycle.o_2 event) {
        // Only kind 1 is tested, so kind 0 and any other value take the NSD path.
        switch (kind){
            case 1:
                ServiceSupportScreenKt.onResumePermissionsRefresh((Context) host, state, (i1_2) secondary, extraState, owner, event);
                return;
            default:
                PhotoSyncAppContentKt.handleNsdLifecycle((NsdHelper) host, (DirectConnectService) secondary, (g1_2) extraState, state, owner, event);
        }

    }
}
