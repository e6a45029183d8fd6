/*
 * Re-invokes one of five composables on restart, using six captured values plus the changed and
 * default flags. invoke's two arguments are a u2.p_2 and an Integer, and each branch casts the six
 * slots back to its composable's parameter types. The first three branches call restart helpers in
 * this package and its subpackages. The last two call q2.u_2 directly, adjust the changed flags
 * themselves and return Unit.
 */
package com.telmerel.android.ui;

import android.location.Location;

import com.telmerel.android.data.AutoTransferRule;
import com.telmerel.android.transfer.DirectConnectService;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.transfer.WiFiDirectHelper;
import com.telmerel.android.ui.autotransfer.AutoTransferWizardScreenKt;
import com.telmerel.android.ui.components.MediaViewerScreenKt;
import com.telmerel.android.viewmodels.FileReceiverViewModel;
import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.NetworkStorageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import u2.b_2;

/**
 * Composable restart lambda taking six captured values plus the changed and default flags;
 * {@code which} selects the composable that is re-invoked.
 */
public final class TransferActionLambda implements Function2 {
    public final int which;
    /**
     * What each untyped slot holds depends on the constructor and on which, and the casts in
     * invoke must line up with that.
     */
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * Both flag values are captured once and reused on every call; they are never taken from the
     * invoke arguments.
     */
    public final int changed;
    public final int defaults;

    /**
     * Sets which to 1 and stores the rule in second and the helper in first. Case 1 reads them
     * back in that swapped order.
     */
    public TransferActionLambda(AutoTransferRule rule, NsdHelper nsdHelper, Function1 onRuleChange, Function0 onBack,
            Function0 onDone, Location location, int changed, int defaults) {
        this.which = 1;
        this.second = rule;
        this.first = nsdHelper;
        this.third = onRuleChange;
        this.fourth = onBack;
        this.fifth = onDone;
        this.sixth = location;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Stores its six values in order, first to sixth. The which passed in must name a branch whose
     * casts fit those values.
     */
    public TransferActionLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int changed,
            int defaults, int which) {
        this.which = which;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.which) {
            case 0:
                return FilesScreenKt.filesScreenRestart((NsdHelper) this.first, (DirectConnectService) this.second,
                        (WiFiDirectHelper) this.third, (FileTransferViewModel) this.fourth,
                        (FileReceiverViewModel) this.fifth, (NetworkStorageViewModel) this.sixth, this.changed,
                        this.defaults, (u2.p_2) obj, ((Integer) obj2).intValue());
            case 1:
                return AutoTransferWizardScreenKt.autoTransferWizardRestart((AutoTransferRule) this.second,
                        (NsdHelper) this.first, (Function1) this.third, (Function0) this.fourth,
                        (Function0) this.fifth, (Location) this.sixth, this.changed, this.defaults, (u2.p_2) obj,
                        ((Integer) obj2).intValue());
            case 2:
                return MediaViewerScreenKt.mediaViewerRestart((g3.u_2) this.first, (Function1) this.second,
                        (Function0) this.third, (Function1) this.fourth, (Function0) this.fifth,
                        (Function3) this.sixth, this.changed, this.defaults, (u2.p_2) obj,
                        ((Integer) obj2).intValue());
            case 3:
                ((Integer) obj2).getClass();
                // changed | 1 sets the lowest flag bit before the value goes through b_2.v. With
                // changed 6 the input is 7, and with changed 7 it stays 7.
                q2.u_2.c((g3.u_2) this.first, (n3.k1_2) this.second, (q2.i0_2) this.third, (q2.j0_2) this.fourth,
                        (l1.s_2) this.fifth, (Function3) this.sixth, (u2.p_2) obj, b_2.v(this.changed | 1),
                        this.defaults);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                q2.u_2.l((g3.u_2) this.first, (n3.k1_2) this.second, (q2.i0_2) this.third, (q2.j0_2) this.fourth,
                        (l1.s_2) this.fifth, (c3.t_2) this.sixth, (u2.p_2) obj, b_2.v(this.changed | 1),
                        this.defaults);
                return Unit.INSTANCE;
        }
    }
}
