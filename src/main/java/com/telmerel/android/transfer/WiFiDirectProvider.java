/*
 * Supplies a value from a WiFiDirectHelper through a no-argument Kotlin function. Kind 0 returns
 * managerDelegate's result and any other kind returns channelDelegate's; the helper is fixed at
 * construction.
 */
package com.telmerel.android.transfer;

import kotlin.jvm.functions.Function0;

public final class WiFiDirectProvider implements Function0 {
    final public WiFiDirectHelper helper;
    final public int kind;

    public WiFiDirectProvider(WiFiDirectHelper wifiDirectHelper, int kind) {
        this.kind = kind;
        this.helper = wifiDirectHelper;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WiFiDirectHelper.managerDelegate(helper);
            default:
                return WiFiDirectHelper.channelDelegate(helper);
        }
    }
}
