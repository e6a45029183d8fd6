/*
 * Packs six captured values into one Function1 used for two callbacks: a media item click on the
 * album grid and a settings toggle change. Each constructor fixes kind and places its arguments
 * into shared fields, which invoke casts back for the matching branch.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.viewmodels.MediaItem;
import com.telmerel.android.viewmodels.MediaViewModel;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import q2.SnackbarHostState;

import u2.MutableState;
import u2.ServiceHolder;
import u2.State;

public final class ScreenItemHandler implements Function1 {
    // Selects which screen callback invoke() runs.
    public final int kind;
    public final Object target;
    public final Object source;
    public final State state;
    public final Object extra;
    public final Object host;
    public final MutableState mutableState;

    /**
     * Kind 0 layout: the view model goes in target, the three States go in source, state and
     * extra, and the ServiceHolder goes in host.
     */
    public ScreenItemHandler(MediaViewModel mediaViewModel, State state, State state2, State state3, ServiceHolder serviceHolder, MutableState mutableState) {
        this.kind = 0;
        this.target = mediaViewModel;
        this.source = state;
        this.state = state2;
        this.extra = state3;
        this.host = serviceHolder;
        this.mutableState = mutableState;
    }

    /**
     * Kind 1 reuses the same six fields in a different layout. The first MutableState goes to
     * mutableState, the second to state, the snackbar host to extra and the Context to host.
     */
    public ScreenItemHandler(Function0 function0, CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, SnackbarHostState snackbarHostState) {
        this.kind = 1;
        this.target = function0;
        this.source = coroutineScope;
        this.mutableState = mutableState;
        this.state = mutableState2;
        this.extra = snackbarHostState;
        this.host = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$12.onMediaItemClick((MediaViewModel) this.target, (State) this.source, this.state, (State) this.extra, (ServiceHolder) this.host, this.mutableState, (MediaItem) obj);
            default:
                // The argument is unboxed with booleanValue, so a null throws
                // NullPointerException. The state field is cast back to MutableState for this
                // branch.
                return SettingsScreenKt$SettingsScreen$16$1$5.onToggleChanged((Function0) this.target, (CoroutineScope) this.source, this.mutableState, (MutableState) this.state, (SnackbarHostState) this.extra, (Context) this.host, ((Boolean) obj).booleanValue());
        }
    }
}
