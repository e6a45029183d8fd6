/*
 * Routes single-argument UI callbacks through one Function1 class that holds five captured slots
 * and a case number; invoke casts the slots and the incoming value to the chosen case's types and
 * returns the target's result. Three typed constructors fix cases 4, 1 and 0 and place their
 * arguments in the slots those branches read. Cases 2 and 3 can only be reached through the
 * general constructor with an explicit caseIndex.
 */
package com.telmerel.android.ui;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;

import com.telmerel.android.transfer.DirectConnectService;
import com.telmerel.android.transfer.NsdHelper;
import com.telmerel.android.viewmodels.FileTransferViewModel;
import com.telmerel.android.viewmodels.MessageViewModel;

import e3.z;

import h4.c2_2;

import kotlin.jvm.functions.Function1;

import q2.j8_2;

import u2.g1_2;
import u2.i1_2;
import u2.n3_2;

/*
 * Function1 adapter shared by several UI lambdas; caseIndex selects which body runs.
 */
public final class UiActionRouter3 implements Function1 {
    /**
     * Cases 0 to 3 have their own branches; 4 and any other value run the permissions-observing
     * default branch.
     */
    public final int caseIndex;
    public final Object firstArg;
    /**
     * Despite its name, this slot is cast to NsdHelper in case 3; the other cases read it as a
     * Context.
     */
    public final Object context;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    /**
     * Builds case 4. Because of the general constructor's parameter order, the delegation passes
     * fifthArg before fourthArg and thirdArg, so each value still lands in the field of its own
     * name.
     */
    public UiActionRouter3(androidx.lifecycle.v_2 firstArg, Context context, i1_2 thirdArg,
            i1_2 fourthArg, i1_2 fifthArg) {
        this(firstArg, context, fifthArg, fourthArg, thirdArg, 4);
    }

    /**
     * Builds case 1 by setting the fields directly: the permission launcher goes to fifthArg, the
     * scope to thirdArg and the snackbar state to fourthArg, matching the casts in that branch.
     */
    public UiActionRouter3(n3_2 selectedMediaItems, c2_2 mediaPermissionLauncher, kc.e0_2 coroutineScope,
            Context context, j8_2 snackbarHostState) {
        this.caseIndex = 1;
        this.firstArg = selectedMediaItems;
        this.fifthArg = mediaPermissionLauncher;
        this.thirdArg = coroutineScope;
        this.context = context;
        this.fourthArg = snackbarHostState;
    }

    /**
     * Builds case 0 with showDeviceDialog in thirdArg and errorMessage in fourthArg, so
     * onServiceSelected receives them in that order.
     */
    public UiActionRouter3(MessageViewModel viewModel, Context context, FileTransferViewModel fileTransferViewModel,
            i1_2 showDeviceDialog, i1_2 errorMessage) {
        this(viewModel, context, fileTransferViewModel, errorMessage, showDeviceDialog, 0);
    }

    /**
     * Parameter order differs from field order, since fifthArg comes before fourthArg and
     * thirdArg; callers must follow this signature, not the field list.
     */
    public UiActionRouter3(Object firstArg, Object context, Object fifthArg, Object fourthArg,
            i1_2 thirdArg, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.context = context;
        this.fifthArg = fifthArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public Object invoke(Object infoArg) {
        switch (caseIndex) {
            case 0:
                return PasteScreenKt$PasteScreen$2.onServiceSelected((MessageViewModel) firstArg, (Context) context, (FileTransferViewModel) fifthArg, (i1_2) thirdArg, (i1_2) fourthArg, (NsdServiceInfo) infoArg);
            case 1:
                return TextScreenKt$TextScreen$3.buildMessageList((n3_2) firstArg, (c2_2) fifthArg, (kc.e0_2) thirdArg, (Context) context, (j8_2) fourthArg, (t1.t_2) infoArg);
            case 2:
                // No typed constructor sets cases 2 or 3, so they rely on the general one.
                return FilesScreenKt.onServiceSelected((z) firstArg, (Context) context, (FileTransferViewModel) fifthArg, (z) fourthArg, (i1_2) thirdArg, (NsdServiceInfo) infoArg);
            case 3:
                return PhotoSyncAppContentKt.startNsdEffect((androidx.lifecycle.v_2) firstArg, (NsdHelper) context, (DirectConnectService) fifthArg, (g1_2) fourthArg, (i1_2) thirdArg, (u2.k0_2) infoArg);
            default:
                return ServiceSupportScreenKt.observePermissionsEffect((androidx.lifecycle.v_2) firstArg, (Context) context, (i1_2) thirdArg, (i1_2) fourthArg, (i1_2) fifthArg, (u2.k0_2) infoArg);
        }
    }
}
