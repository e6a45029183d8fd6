/*
 * A two-argument composable content callback. invoke receives a Composer and an int and forwards
 * them to the album list screen (kind 0) or the service support screen (any other kind), together
 * with the stored function, second object and two ints, returning that screen's result.
 */
package com.telmerel.android.ui;

import com.telmerel.android.viewmodels.AlbumViewModel;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

public final class ScreenContentRenderer implements Function2 {
    public final int kind;
    public final Function function;
    public final Object viewModel;
    /**
     * firstIndex and secondIndex are passed on unchanged, in this order, ahead of the Composer.
     */
    public final int firstIndex;
    public final int secondIndex;

    /**
     * function and viewModel are untyped. Kind 0 needs a Function1 and an AlbumViewModel; other
     * kinds need two Function0 actions, in that order.
     */
    public ScreenContentRenderer(Function function, Object viewModel, int firstIndex, int secondIndex, int kind) {
        this.kind = kind;
        this.function = function;
        this.viewModel = viewModel;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                Function1 callback = (Function1) this.function;
                AlbumViewModel albumViewModel = (AlbumViewModel) this.viewModel;
                Composer composer = (Composer) first;
                // second must be a boxed Integer; a null fails on unboxing.
                int intValue = ((Integer) second).intValue();
                return PhotosTabKt.AlbumListScreen$lambda$2(callback, albumViewModel, this.firstIndex, this.secondIndex, composer, intValue);
            }
            default: {
                Function0 primaryAction = (Function0) this.function;
                Function0 secondaryAction = (Function0) this.viewModel;
                Composer composer = (Composer) first;
                int intValue = ((Integer) second).intValue();
                return ServiceSupportScreenKt.ServiceSupportScreen$lambda$4(primaryAction, secondaryAction, this.firstIndex, this.secondIndex, composer, intValue);
            }
        }
    }
}
