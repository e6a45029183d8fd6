/*
 * Routes one callback value, together with two captured objects, to an SFTP settings helper chosen
 * by selector. Selectors 0 to 4 expect an h3_2 and j_2 pair; selector 0 casts the value to m3.e_2,
 * and selectors 1 to 4 cast it to l1_2. Any other selector treats the pair as v_2 and g1_2 and the
 * value as k0_2.
 */
package com.telmerel.android.ui.sftp;

import app.adapters.l1_2;

import androidx.lifecycle.v_2;

import h4.h3_2;

import kotlin.jvm.functions.Function1;

import l3.j_2;

import u2.g1_2;
import u2.k0_2;

public final class SftpSettingsHandler implements Function1 {
    public final int selector;
    public final Object arg0;
    public final Object arg1;
    /**
     * selector comes first, then the two captured objects. Their runtime types must match the
     * chosen branch, or invoke throws ClassCastException.
     */
    public SftpSettingsHandler(int selector, Object arg0, Object arg1) {
        this.selector = selector;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }
    @Override
    public final Object invoke(Object value) {
    	switch (this.selector) {
            case 0:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$1$1.invoke$lambda$0$lambda$1$lambda$0((h3_2) this.arg0, (j_2) this.arg1, (m3.e_2) value);
            case 1:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$34$lambda$33$lambda$30$lambda$29((h3_2) this.arg0, (j_2) this.arg1, (l1_2) value);
            case 2:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$34$lambda$33$lambda$32$lambda$31((h3_2) this.arg0, (j_2) this.arg1, (l1_2) value);
            case 3:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$23$lambda$22$lambda$19$lambda$18((h3_2) this.arg0, (j_2) this.arg1, (l1_2) value);
            case 4:
                return SFTPSettingsScreenKt$SFTPSettingsScreen$13$2$1$2.invoke$lambda$23$lambda$22$lambda$21$lambda$20((h3_2) this.arg0, (j_2) this.arg1, (l1_2) value);
            default:
                return SFTPSettingsScreenKt.SFTPSettingsScreen$lambda$3$lambda$2((v_2) this.arg0, (g1_2) this.arg1, (k0_2) value);
        }
    }
}
