/*
 * Routes one callback argument and three captured values to one of seven screen bodies. These are
 * two list contents, a photos value change handler, and four effects that take a u2.k0_2. which
 * picks the branch, and each branch casts first, second and third to its own parameter types. The
 * values given to the constructor must therefore match the branch named by which.
 */
package com.telmerel.android.ui;

import android.content.Context;

import com.telmerel.android.manager.ExternalDisplayManager;
import com.telmerel.android.transfer.FileReceiverHelper;
import com.telmerel.android.viewmodels.FileReceiverViewModel;
import com.telmerel.android.viewmodels.MediaViewModel;

import kotlin.jvm.functions.Function1;

import u2.g1_2;
import u2.i1_2;
import u2.n3_2;

/**
 * One-argument screen lambda over three captured values; {@code which} selects the body.
 */
public final class ScreenContentLambda implements Function1 {
    public final int which;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScreenContentLambda(Object obj, Object obj2, Object obj3, int which) {
        this.which = which;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.which) {
            case 0:
                return PhotosTabKt$AlbumListScreen$2.albumListContent((n3_2) this.first, (j8.k) this.second,
                        (Function1) this.third, (t1.t_2) obj);
            case 1:
                // Only this branch takes a String argument; the list branches take a t1.t_2 and
                // the effect branches a u2.k0_2.
                return PhotosTabKt$PhotosTab$3$1.onValueChange((kc.e0_2) this.first, (i1_2) this.second,
                        (q2.t1_2) this.third, (String) obj);
            case 2:
                return RecentReceivedScreenKt$RecentReceivedScreen$2.recentListContent((n3_2) this.first,
                        (FileReceiverViewModel) this.second, (Context) this.third, (t1.t_2) obj);
            case 3:
                // Cases 3 and 4 and the default expect an androidx.lifecycle.v_2 in the first
                // slot, while case 5 expects an e0_2 there.
                return AlbumGridScreenKt.albumGridLifecycleEffect((androidx.lifecycle.v_2) this.first,
                        (String) this.second, (MediaViewModel) this.third, (u2.k0_2) obj);
            case 4:
                return PhotoSyncAppContentKt.externalDisplayLifecycleEffect((androidx.lifecycle.v_2) this.first,
                        (Context) this.second, (ExternalDisplayManager) this.third, (u2.k0_2) obj);
            case 5:
                return PhotoSyncAppContentKt.fileReceiverEffect((kc.e0_2) this.first,
                        (FileReceiverHelper) this.second, (g1_2) this.third, (u2.k0_2) obj);
            default:
                return PhotosTabKt.photosTabLifecycleEffect((androidx.lifecycle.v_2) this.first,
                        (Context) this.second, (i1_2) this.third, (u2.k0_2) obj);
        }
    }
}
