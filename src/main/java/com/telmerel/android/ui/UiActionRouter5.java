/*
 * Keeps the arguments of one dialog or overlay function, or of a call into another package, so it
 * can be run again with a composer and an integer; invoke chooses the target by caseIndex. Cases 0
 * to 2 return the callee's own result and pass the incoming integer through. Case 3 and the
 * default instead set the low bit of a stored int, pass it through b_2.v, ignore compositionArg
 * and return Unit. The two constructors differ only in where the int sits in the parameter list.
 */
package com.telmerel.android.ui;

import com.telmerel.android.transfer.WiFiDirectHelper;
import com.telmerel.android.ui.components.QRCodeTransferDialogsKt;
import com.telmerel.android.ui.googledrive.GoogleDriveAuthAlertKt;
import com.telmerel.android.viewmodels.FileTransferViewModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import q2.j8_2;

import u2.b_2;

/*
 * Function2 adapter that re-invokes one of several composables on recomposition;
 * caseIndex selects which one.
 */
public final class UiActionRouter5 implements Function2 {
    public final int caseIndex;
    public final Object firstArg;
    /**
     * Its role depends on the case. It is a plain argument in cases 0 to 2 and the default, but in
     * case 3 it is ORed with 1 and passed through b_2.v.
     */
    public final int intArg;
    public final Object secondArg;
    public final Function thirdArg;
    /**
     * A plain trailing int in cases 0 to 3, while the default ORs it with 1 and passes it through
     * b_2.v first.
     */
    public final int fourthArg;

    public UiActionRouter5(Object firstArg, int intArg, Object secondArg, Function thirdArg, int fourthArg,
            int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.intArg = intArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    /**
     * Java tells this overload from the other by whether the second argument is an int or an
     * object.
     */
    public UiActionRouter5(Object firstArg, Object secondArg, Function thirdArg, int intArg, int fourthArg,
            int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.intArg = intArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public Object invoke(Object composer, Object compositionArg) {
        switch (caseIndex) {
            case 0:
                return UploadProgressScreenKt.transferProgressOverlayRecompose((FileTransferViewModel) firstArg, (Function0) secondArg, (Function0) thirdArg, intArg, fourthArg, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 1:
                return QRCodeTransferDialogsKt.qrCodeDialogRecompose((WiFiDirectHelper) firstArg, intArg, (Function0) secondArg, (Function0) thirdArg, fourthArg, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 2:
                return GoogleDriveAuthAlertKt.showAuthAlert((String) firstArg, (Function0) secondArg, (Function0) thirdArg, intArg, fourthArg, (u2.p_2) composer, ((Integer) compositionArg).intValue());
            case 3:
                // compositionArg is not read here; the flag comes from intArg, so an intArg of 0
                // becomes 1 before b_2.v sees it.
                q2.u_2.m((j8_2) firstArg, (g3.u_2) secondArg, (Function3) thirdArg, (u2.p_2) composer, b_2.v(intArg | 1), fourthArg);
                return Unit.INSTANCE;
            default:
                // With fourthArg 6, 6|1 gives 7, which b_2.v receives; compositionArg is again
                // unused.
                int updatedFlags = b_2.v(fourthArg | 1);
                v1.e0_2.d(firstArg, intArg, (v1.i0_2) secondArg, (c3.t_2) thirdArg, (u2.p_2) composer, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
