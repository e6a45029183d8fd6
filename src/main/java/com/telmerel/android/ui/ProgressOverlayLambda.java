/*
 * Re-invokes one of five composables when it has to be redrawn, using two captured values and the
 * changed flags recorded at creation. invoke receives a u2.p_2 and an Integer as its two
 * arguments. Each branch casts first and second back to its composable's parameter types and
 * passes them along with changed.
 */
package com.telmerel.android.ui;

import com.telmerel.android.manager.RecentMediaItem;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.viewmodels.FileReceiverViewModel;
import com.telmerel.android.viewmodels.Message;
import com.telmerel.android.viewmodels.MessageViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable restart lambda over two captured values and the changed flags.
 */
public final class ProgressOverlayLambda implements Function2 {
    public final int which;
    public final Object first;
    public final Object second;
    /**
     * Captured once and forwarded unchanged on every restart; it is never derived from the invoke
     * arguments.
     */
    public final int changed;

    public ProgressOverlayLambda(Object obj, Object obj2, int changed, int which) {
        this.which = which;
        this.first = obj;
        this.second = obj2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.which) {
            case 0:
                // obj2 must be a non-null Integer because it is unboxed; a null throws
                // NullPointerException before the composable runs.
                return ReceiveProgressScreenKt.receiveProgressScreenRestart((FileReceiverViewModel) this.first,
                        (Function0) this.second, this.changed, (u2.p_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ReceiveProgressScreenKt.fileItemRowRestart(
                        (com.telmerel.android.viewmodels.FileItem) this.first, (Function0) this.second,
                        this.changed, (u2.p_2) obj, ((Integer) obj2).intValue());
            case 2:
                return RecentReceivedScreenKt.recentMediaItemRestart((RecentMediaItem) this.first,
                        (Function0) this.second, this.changed, (u2.p_2) obj, ((Integer) obj2).intValue());
            case 3:
                // Unlike the other branches, second here is an NsdHelper rather than a Function0.
                return TextScreenKt.textScreenRestart((MessageViewModel) this.first, (NsdHelper) this.second,
                        this.changed, (u2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return TextScreenKt.messageRowRestart((Message) this.first, (Function0) this.second, this.changed,
                        (u2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
