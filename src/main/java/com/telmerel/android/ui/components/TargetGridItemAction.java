/*
 * Turns one selection callback into a no-argument action for a target grid tile, where kind
 * chooses which static handler receives the callback when the action fires.
 */
package com.telmerel.android.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TargetGridItemAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;

    public TargetGridItemAction(int kind, Function1 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 6 go to the handlers named selectComputer, selectSlideshow,
        // selectPhoneTablet, selectWifiDirect, selectWebDav, selectSmb and selectSftp, and kinds 7
        // and 8 go to two onClick handlers. Every other value, including negatives, reaches the
        // default handler, so an unexpected kind still runs a handler instead of failing.
        switch (kind) {
            case 0:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$1.selectComputer(onSelect);
            case 1:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$10.selectSlideshow(onSelect);
            case 2:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$2.selectPhoneTablet(onSelect);
            case 3:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$3.selectWifiDirect(onSelect);
            case 4:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$4.selectWebDav(onSelect);
            case 5:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$5.selectSmb(onSelect);
            case 6:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$6.selectSftp(onSelect);
            case 7:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$7.onClick(onSelect);
            case 8:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$8.onClick(onSelect);
            default:
                return SendBottomSheetKt$TargetGridPage1$1$1$1$9.onClick(onSelect);
        }
    }
}
