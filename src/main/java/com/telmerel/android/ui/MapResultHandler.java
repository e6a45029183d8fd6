/*
 * Takes a result map and passes it, after five captured values, to one of three screen handlers.
 * Every branch passes the same context, states and scope, so kind changes only the target.
 */
package com.telmerel.android.ui;

import android.content.Context;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

// Handles a permission result map for the screen selected by kind.
public final class MapResultHandler implements Function1 {
    /**
     * The constructor takes the arguments in a different order from these fields, but every call
     * passes context, firstState, scope, state, token and then the map.
     */
    final public kc.e0_2 scope;
    final public i1_2 firstState;
    final public Context context;
    final public i1_2 state;
    final public i1_2 token;
    public final int kind;

    public MapResultHandler(Context context, i1_2 firstState, kc.e0_2 scope, i1_2 state, i1_2 token, int kind) {
        this.kind = kind;
        this.context = context;
        this.firstState = firstState;
        this.scope = scope;
        this.state = state;
        this.token = token;
    }


    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 both go to AlbumGridScreenKt and differ only in the handler; any other
        // value goes to FilesScreenKt. The raw Map cast does not check keys or values.
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt.onScanPermissionsResult(this.context, this.firstState, this.scope, this.state, this.token, (Map) obj);
            case 1:
                return AlbumGridScreenKt.onWifiPermissionsResult(this.context, this.firstState, this.scope, this.state, this.token, (Map) obj);
            default:
                return FilesScreenKt.onPermissionsResult(this.context, this.firstState, this.scope, this.state, this.token, (Map) obj);
        }
    }
}
