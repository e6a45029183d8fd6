/*
 * Single-argument lambda whose kind decides how the captured target and the argument are read:
 * kind 0 forwards a Boolean to a Function0-backed check handler, and any other kind fills a List
 * from a t_2.
 */
package com.telmerel.android.ui.autotransfer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import t1.t_2;

public final class AutoTransferFunctionLambda1 implements Function1 {
    public final Object target;
    // Selects which lambda body invoke() runs
    public final int kind;

    public AutoTransferFunctionLambda1(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p2) {
        // Whichever branch runs casts both values, so a wrong argument type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return AutoTransferAlbumPickerScreenKt$AlbumPickerItem$5.onCheckedChange(((Function0) this.target), ((Boolean) p2));
            default:
                return AutoTransferHistoryScreenKt$AutoTransferHistoryScreen$2.populateHistoryList(((List) this.target), ((t_2) p2));
        }
    }
}
